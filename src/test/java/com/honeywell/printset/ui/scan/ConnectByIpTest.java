package com.honeywell.printset.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;
import com.honeywell.printset.ui.ConnectionTypeActivity;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.testlabel.ListItemTestLabelNetworkActivity;
import com.xml.model.response.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.BleApp;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ConnectByIpTest {

    /** Home → connection type → IP and port by hand → the printer's home screen, read over the protocol. */
    @Test
    public void connectByIpReachesThePrinterHomeScreen() throws Exception {
        try (StandIn standIn = new StandIn()) {
            Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            guide.findViewById(R.id.printer_find).performClick();
            // Each screen is opened from the intent the previous one started, so the test follows
            // the app's own navigation and not a direct launch.
            Activity type = BleApp.open(ConnectionTypeActivity.class, shadowOf(guide).getNextStartedActivity());
            type.findViewById(R.id.ll_label_3).performClick();
            Activity manual = BleApp.open(NetworkParametersActivity.class, shadowOf(type).getNextStartedActivity());
            ((EditText) manual.findViewById(R.id.ed_ip_address)).setText(StandIn.IP);
            manual.findViewById(R.id.check_manually).performClick();
            ((EditText) manual.findViewById(R.id.ed_port_number)).setText(String.valueOf(standIn.port()));
            manual.findViewById(R.id.btn_connect).performClick();

            // No SNMP agent answers, so the screen falls back to the typed address after the SNMP timeout.
            Activity home = BleApp.open(DeviceMainNetworkActivity.class, BleApp.awaitStarted(manual, 40000));
            TextView remaining = home.findViewById(R.id.tv_remaining);
            // The battery arrives after the screen opens, so the test polls for up to 10 s until
            // it reads "86%".
            StandIn.await(() -> remaining.getText().toString().equals("86%"), 10000, "battery");
            assertEquals("Stand-in Printer", ((TextView) home.findViewById(R.id.tv_device_name)).getText().toString());
            // On this network path the address field shows the typed IP.
            assertEquals(StandIn.IP, ((TextView) home.findViewById(R.id.tv_mac)).getText().toString());

            home.findViewById(R.id.ll_print_test).performClick();
            Intent tile = shadowOf(home).getNextStartedActivity();
            assertEquals(ListItemTestLabelNetworkActivity.class.getName(), tile.getComponent().getClassName());
            // The printer's reply travels to the next screen as the serializable "system_info"
            // extra, so its model and firmware can be checked here.
            DeviceInfo info = (DeviceInfo) tile.getSerializableExtra("system_info");
            assertEquals("LP-4 Stand-in", info.getModelName());
            assertEquals(standIn.printer.getFirmwareVersion(), info.getFirmwareVersion());
        }
    }

    /** A port with more digits than a number holds is refused as out of range. */
    @Test
    public void portTooLongForANumberIsRefused() {
        Activity manual = Robolectric.buildActivity(NetworkParametersActivity.class).setup().get();
        ((EditText) manual.findViewById(R.id.ed_ip_address)).setText(StandIn.IP);
        manual.findViewById(R.id.check_manually).performClick();
        ((EditText) manual.findViewById(R.id.ed_port_number)).setText("99999999999");
        // The typed "99999999999" has eleven digits and is larger than Java's int maximum of
        // 2,147,483,647, so it cannot be read as a port number.
        manual.findViewById(R.id.btn_connect).performClick();
        assertEquals(manual.getString(R.string.port_invalid_value), ShadowToast.getTextOfLatestToast());
    }
}
