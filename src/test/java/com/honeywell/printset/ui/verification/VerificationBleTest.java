/*
 * Drives the barcode-verification screens with a StandInBlePrinter over BLE, from the printer home
 * through the label list, the search form and its results, to one label's detail pages. Each step
 * opens the next screen from the intent the previous one started, using BleApp.open. StandIn.await
 * is used wherever rows must first load from the printer. The rows helper turns the laid-out list
 * into "id grade status" strings, so a whole list can be compared at once in the order shown.
 */
package com.honeywell.printset.ui.verification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.device.DeviceMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ble.StandInBlePrinter;
import testutil.BleApp;
import testutil.ShadowPairingBluetoothDevice;
import testutil.StandIn;
import testutil.StandInBleRadio;

/** Barcode verification results read from a printer over Bluetooth LE. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPairingBluetoothDevice.class)
public class VerificationBleTest {

    private final StandInBlePrinter printer = StandInBlePrinter.load(StandInBlePrinter.DEFAULT_DATA, "02:00:00:00:10:04");

    @Before
    public void setUp() {
        // The radio has to hold the printer before the test opens the scan screen, or the printer
        // never appears in the scan list.
        StandInBleRadio.start(printer);
    }

    @Test
    public void labelsAreListedSearchedByIdAndTheirBarcodesShown() {
        DeviceMainActivity main = BleApp.openDeviceMain(printer);
        main.findViewById(R.id.ll_verification).performClick();
        VerificationMainActivity labels = BleApp.open(VerificationMainActivity.class, shadowOf(main).getNextStartedActivity());
        // Wait for all four rows first, then compare them. The list shows the highest id first.
        StandIn.await(() -> rows(labels).size() == 4, 10000, "the printer's labels");
        assertEquals(List.of("4 B Pass", "3 D Fail", "2 B Pass", "1 A Pass"), rows(labels));

        labels.findViewById(R.id.iv_right).performClick();
        VerificationSearchActivity search = BleApp.open(VerificationSearchActivity.class, shadowOf(labels).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_start_id)).setText("2");
        ((EditText) search.findViewById(R.id.et_end_id)).setText("3");
        ((Spinner) search.findViewById(R.id.sp_status)).setSelection(2);
        // Ids 2 to 3 with the status spinner at position 2 must leave only "3 D Fail". That
        // position is therefore the one that selects failed labels, and the passing label 2 is
        // filtered out.
        search.findViewById(R.id.tv_apply).performClick();
        VerificationSearchResultActivity found = BleApp.open(VerificationSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity());
        StandIn.await(() -> rows(found).size() == 1, 10000, "the failed label in 2..3");
        assertEquals(List.of("3 D Fail"), rows(found));

        BleApp.list(found).getChildAt(0).performClick();
        // The detail screen may start only after the tap's work completes, so awaitStarted idles
        // the looper for up to 10 s until it does.
        VerificationDetailActivity detail = BleApp.open(VerificationDetailActivity.class, BleApp.awaitStarted(found, 10000));
        ViewPager pages = detail.findViewById(R.id.viewPager);
        // The first view pages through two barcodes.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(detail.getString(R.string.device_last_calibration) + ":2024-04-30",
                BleApp.text(detail, R.id.tv_last_calibrated));
        View first = pages.getChildAt(0);
        assertEquals("Barcode 1(Pass)", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("SHIP-000103", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("1D", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("2024-05-03 08:02:11", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());

        // Tapping the right indicator switches the same pager to a view with one page, which shows
        // the failed barcode and its failure reason.
        detail.findViewById(R.id.tv_indicator_right).performClick();
        assertEquals(1, pages.getAdapter().getCount());
        View failed = pages.getChildAt(0);
        assertEquals("Barcode 2(Fail)", ((TextView) failed.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("4006381333931", ((TextView) failed.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Low contrast", ((TextView) failed.findViewById(R.id.tv_failure_reason)).getText().toString());
    }

    /** Each label row as "id grade status". */
    private static List<String> rows(Activity activity) {
        // BleApp.list lays the list out at 1080x1920 first, so only rows that fit on that screen
        // are read. Children without tv_label are skipped, so a list that is still loading yields
        // fewer strings rather than an error.
        List<String> rows = new ArrayList<>();
        RecyclerView list = BleApp.list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_label) != null) {
                rows.add(((TextView) row.findViewById(R.id.tv_label)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_grade)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_status)).getText());
            }
        }
        return rows;
    }
}
