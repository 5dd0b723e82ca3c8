package com.honeywell.printset.ui.testlabel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TestLabelNetworkTest {

    /** A screen missing from the manifest fails to start, as on a phone. */
    @Before
    public void startOnlyScreensInTheManifest() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Printer home, Print test labels: the labels the printer lists are sorted into categories;
     * Print quality lists the printer's pq_ labels, and choosing one and Yes prints it.
     */
    @Test
    public void chosenTestLabelPrints() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            AppCompatActivity categories = home.click(home.home, home.home.findViewById(R.id.ll_print_test));
            StandIn.await(() -> categories.getSupportFragmentManager().findFragmentByTag("loading") == null, 10000,
                    "the printer's test label list");
            AppCompatActivity labels = home.click(categories, categories.findViewById(R.id.ll_label_1));
            RecyclerView list = labels.findViewById(R.id.rvCommands);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
            assertEquals(3, list.getAdapter().getItemCount()); // pq_chess, pq_ruler, pq_barcode
            long printed = standIn.printer.getLabelsPrinted();

            list.getChildAt(0).performClick();
            assertEquals(View.VISIBLE, labels.findViewById(R.id.popup_print).getVisibility());
            labels.findViewById(R.id.btn_yes).performClick();
            StandIn.await(() -> labels.findViewById(R.id.layout_screen).getVisibility() == View.VISIBLE, 10000,
                    "the printer's answer");
            assertEquals(printed + 1, standIn.printer.getLabelsPrinted());
        }
    }
}
