package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.ConnectionTypeActivity;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.device.DeviceMainActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import stubs.ble.StandInBlePrinter;

/**
 * Test helper: drives the app's screens to a BLE printer as a user does, from the home screen:
 * "find printer", the Bluetooth choice, the scan list, a tap on the printer, the printer's home.
 */
public final class BleApp {

    private BleApp() {
    }

    /** Home → "find printer" → the Bluetooth choice of the connection types → the scan screen. */
    public static ScanDeviceActivity openScan() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.printer_find).performClick();
        ConnectionTypeActivity types = open(ConnectionTypeActivity.class, shadowOf(guide).getNextStartedActivity());
        types.findViewById(R.id.ll_label_1).performClick();
        return open(ScanDeviceActivity.class, shadowOf(types).getNextStartedActivity());
    }

    /** From the home screen to the printer's home screen over BLE. */
    public static DeviceMainActivity openDeviceMain(StandInBlePrinter printer) {
        ScanDeviceActivity scan = openScan();
        StandIn.await(() -> rows(scan).containsKey(printer.getName()), 10000, printer.getName() + " in the scan list");
        tap(scan, printer.getName());
        return open(DeviceMainActivity.class, awaitStarted(scan, 10000));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the activity starts another one; fails after timeoutMs. */
    public static Intent awaitStarted(Activity activity, long timeoutMs) {
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs,
                "a screen started by " + activity.getClass().getSimpleName());
        return next[0];
    }

    /** The screen's list (R.id.rv_content), laid out. */
    public static RecyclerView list(Activity activity) {
        return laidOut(activity.findViewById(R.id.rv_content));
    }

    /** Measures and lays the list out on a 1080x1920 screen, so that it shows its rows. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The device rows of the scan list: name → status text. */
    public static Map<String, TextView> rows(ScanDeviceActivity scan) {
        Map<String, TextView> rows = new LinkedHashMap<>();
        RecyclerView list = list(scan);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_device_name);
            if (name != null) {
                rows.put(name.getText().toString(), list.getChildAt(i).findViewById(R.id.tv_status));
            }
        }
        return rows;
    }

    /** Whether the favourite toggle of this printer's row is on. */
    public static boolean favourite(ScanDeviceActivity scan, String name) {
        return ((android.widget.ToggleButton) row(scan, name).findViewById(R.id.tb_favorite)).isChecked();
    }

    public static void tap(ScanDeviceActivity scan, String name) {
        row(scan, name).performClick();
    }

    /** The row of the scan list that shows this printer's name. */
    private static View row(ScanDeviceActivity scan, String name) {
        RecyclerView list = list(scan);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_device_name);
            if (row != null && row.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The message of the dialog shown last (the app's CommonDialog), or null. */
    public static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_content);
        return message == null ? null : message.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
