package com.honeywell.printset.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.honeywell.printset.R;
import com.honeywell.printset.connection.XmlResponseType;
import com.xml.model.request.CommandRequest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.model.StringValue;
import testutil.AppClock;
import testutil.BleApp;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough to show a whole group
public class StatisticsTest {

    /** Waits for the screen's list, opens the group with this title and returns the value of a row. */
    public static String value(Activity screen, String group, String row) {
        ExpandableListView list = screen.findViewById(R.id.lv_expandable);
        AppClock.await(() -> list.getExpandableListAdapter() != null, 20000, "the statistics");
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            if (group.equals(list.getExpandableListAdapter().getGroup(i))) {
                list.expandGroup(i);
            }
        }
        AppClock.pass(Duration.ofMillis(100));
        View line = (View) PrinterHome.text(screen, row).getParent();
        return ((TextView) line.findViewById(R.id.txt_value)).getText().toString();
    }

    /**
     * Printer home, Statistics, Printer statistics: the counters are the printer's own, a test
     * label printed just before included.
     */
    @Test
    public void printerStatisticsShowPrinterCounters() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            long printed = standIn.printer.getLabelsPrinted();
            // What the test label screen sends for a label.
            StandIn.manager().sendXmlRequest(new CommandRequest("ShellCommand", new StringValue("testlabel pq_chess")),
                    XmlResponseType.SHELL_COMMAND);
            StandIn.await(() -> standIn.printer.getLabelsPrinted() == printed + 1, 5000, "the test label");

            Activity menu = home.click(home.home, home.home.findViewById(R.id.ll_verification));
            Activity statistics = home.click(menu, menu.findViewById(R.id.ln_printer_statistics));
            assertEquals(String.valueOf(printed + 1), value(statistics, statistics.getString(R.string.stat_print_stat),
                    statistics.getString(R.string.stat_labels_printed)));
            assertEquals("298 m", value(statistics, statistics.getString(R.string.stat_print_stat),
                    statistics.getString(R.string.stat_total_distance_printhead)));
        }
    }

    /** Statistics, Battery statistics: the printer's battery readings, in the units the app shows. */
    @Test
    public void batteryStatisticsShowPrinterBattery() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity menu = home.click(home.home, home.home.findViewById(R.id.ll_verification));
            assertEquals(View.VISIBLE, menu.findViewById(R.id.ln_battery_statistics).getVisibility());
            Activity battery = home.click(menu, menu.findViewById(R.id.ln_battery_statistics));
            String group = battery.getString(R.string.stat_battery);
            assertEquals("8.12 V", value(battery, group, battery.getString(R.string.stat_voltage_level)));
            assertEquals("97%", value(battery, group, battery.getString(R.string.stat_state_of_health)));
            assertEquals("142", value(battery, group, battery.getString(R.string.stat_cycle_count)));
        }
    }

    /**
     * Statistics of a PX940 printer, Verification results: the printer's counts of verified and
     * failed labels, and the failure rate worked out from them.
     */
    @Test
    public void verificationResultsShowPrinterCounts() throws Exception {
        try (StandIn standIn = new StandIn(StandIn.dataWith("Value=\"Stand-in Printer\"", "Value=\"PX940 Stand-in\""));
                PrinterHome home = new PrinterHome(standIn)) {
            Activity menu = home.click(home.home, home.home.findViewById(R.id.ll_verification));
            Activity results = home.click(menu, menu.findViewById(R.id.ln_verification_result));
            assertEquals("37", value(results, "Verification Statistics", "Label Verified"));
            assertEquals("3", value(results, "Verification Statistics", "Label Failed"));
            assertEquals("7%", value(results, "Verification Statistics", "Failure Rate"));
        }
    }

    /** With the printer's session ended, a statistics entry only asks to wait for the reconnection. */
    @Test
    public void statisticsWaitForReconnection() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity menu = home.click(home.home, home.home.findViewById(R.id.ll_verification));
            standIn.printer.endConnections();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            shadowOf(menu).clearNextStartedActivities();
            menu.findViewById(R.id.ln_printer_statistics).performClick();

            assertEquals(menu.getString(R.string.waiting_to_reconnect), BleApp.dialogMessage());
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }
}
