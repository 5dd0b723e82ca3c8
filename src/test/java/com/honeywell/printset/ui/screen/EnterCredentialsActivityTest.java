package com.honeywell.printset.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.honeywell.printset.DeviceMainNetworkActivity;
import com.honeywell.printset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EnterCredentialsActivityTest {

    /** A printer that wants a login: a wrong password closes the printer's screen; the right one opens it. */
    @Test
    public void wrongPasswordIsRefusedAndTheRightOneConnects() throws Exception {
        try (StandIn standIn = new StandIn("admin", "secret1234")) {
            ActivityController<DeviceMainNetworkActivity> refused = login(standIn, "wrong");
            StandIn.await(() -> refused.get().isFinishing(), 10000, "the printer's screen to close");
            assertEquals(101, shadowOf(refused.get()).getResultCode());
            assertFalse(StandIn.manager().isAuthenticated());
            refused.pause().stop().destroy();
            StandIn.await(() -> !StandIn.manager().isConnected(), 10000, "the refused session to end");

            DeviceMainNetworkActivity home = login(standIn, "secret1234").get();
            TextView name = home.findViewById(R.id.tv_device_name);
            StandIn.await(() -> name.getText().toString().equals("Stand-in Printer"), 10000, "system info");
        }
    }

    /** The app keeps the certificate a printer's address first shows; another printer there with its own certificate is refused. */
    @Test
    public void anotherCertificateAtAKnownAddressIsRefused() throws Exception {
        try (StandIn first = new StandIn("admin", "secret1234")) {
            DeviceMainNetworkActivity home = login(first, "secret1234").get();
            TextView name = home.findViewById(R.id.tv_device_name);
            StandIn.await(() -> name.getText().toString().equals("Stand-in Printer"), 10000, "system info");
        }
        try (StandIn other = new StandIn("admin", "secret1234")) {
            ActivityController<DeviceMainNetworkActivity> refused = login(other, "secret1234");
            StandIn.await(() -> refused.get().isFinishing(), 10000, "the printer's screen to close");
            assertEquals(101, shadowOf(refused.get()).getResultCode());
        }
    }

    /** Types the login into the credentials screen as NetworkParametersActivity opens it, and opens the next screen. */
    private static ActivityController<DeviceMainNetworkActivity> login(StandIn standIn, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterCredentialsActivity.class)
                .putExtra("devices", "Printer")
                .putExtra("devices_status", "")
                .putExtra("ip_paired_preference", StandIn.IP)
                .putExtra("port_number_paired_preference", standIn.port());
        EnterCredentialsActivity screen = Robolectric.buildActivity(EnterCredentialsActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ed_user_name)).setText("admin");
        ((EditText) screen.findViewById(R.id.ed_password)).setText(password);
        screen.findViewById(R.id.btn_connect).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DeviceMainNetworkActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceMainNetworkActivity.class, next).setup();
    }
}
