/*
 * Runs printer diagnostics through Tools, Run diagnostics, a group and one test, against a printer
 * served by StandIn and driven through PrinterHome. chooseTest walks to the confirm screen, and
 * runTest clicks Next to reach the result screen, which runs the test on the printer. The tests
 * cover a pass with its details, a fail caused by altered printer data, and the result screen
 * closing when the session has ended. They also check that the Analyzing dialog survives the
 * screen being recreated.
 */
package com.honeywell.printset.ui.diagnostic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testutil.AppClock;
import testutil.BleApp;
import testutil.PrinterHome;
import testutil.Screens;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    /** Tools, Run diagnostics, a group, one of its tests: the screen that asks to run it. */
    private static Activity chooseTest(PrinterHome home, String group, String test) throws Exception {
        Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
        Activity groups = home.click(tools, tools.findViewById(R.id.ll_label_6));
        RecyclerView groupList = groups.findViewById(R.id.lv_diagnostic_menu);
        // The groups list fills from the printer's reply. Four groups are expected, so the walk
        // waits for all of them before clicking one.
        StandIn.await(() -> groupList.getChildCount() == 4, 10000, "the printer's diagnostic groups");
        // clickRow opens the screen started by clicking the row with that text.
        Activity tests = home.clickRow(groups, group);
        Activity confirm = home.clickRow(tests, test);
        // The confirm screen must name the chosen test.
        assertEquals(test, BleApp.text(confirm, R.id.tv_diagnostic_item));
        return confirm;
    }

    /** Next on that screen: the result screen, which runs the test on the printer. */
    private static Activity runTest(PrinterHome home, String group, String test) throws Exception {
        Activity confirm = chooseTest(home, group, test);
        return home.click(confirm, confirm.findViewById(R.id.btn_next));
    }

    /**
     * The printer runs the chosen test on its hardware: its media sensor passes, and the details
     * it reports (media left, media type) show under Details.
     */
    @Test
    public void diagnosticTestShowsPrinterResult() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity result = runTest(home, "Media", "Media Sensor Test");
            String passed = result.getString(R.string.diag_passed);
            // The pass text comes with the printer's reply, and is awaited for up to 10 s.
            AppClock.await(() -> passed.equals(BleApp.text(result, R.id.tv_success)), 10000, "the result");

            ((ExpandableListView) result.findViewById(R.id.lv_expandable)).expandGroup(0);
            // The expanded group needs time to lay out before its rows can be found.
            AppClock.pass(Duration.ofMillis(100));
            // The value is read from the row that holds the Media Remaining label.
            View row = (View) PrinterHome.text(result, "Media Remaining").getParent();
            assertEquals("64 m", ((TextView) row.findViewById(R.id.txt_value)).getText().toString());
        }
    }

    /** A printhead with faulty dots fails its test. */
    @Test
    public void faultyPrintheadFailsItsTest() throws Exception {
        // dataWith swaps text in the printer's data, here setting the faulty dots from 0 to 3,
        // which must make the test fail.
        try (StandIn standIn = new StandIn(StandIn.dataWith(
                "Number of Faulty Dots\">0<", "Number of Faulty Dots\">3<"));
                PrinterHome home = new PrinterHome(standIn)) {
            Activity result = runTest(home, "Printhead", "Printhead Test");
            String failed = result.getString(R.string.diag_failed);
            AppClock.await(() -> failed.equals(BleApp.text(result, R.id.tv_success)), 10000, "the result");
        }
    }

    /** A printer that never answers: after 20 seconds the result screen closes itself. */
    @Test
    public void unansweredTestClosesResultScreen() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity confirm = chooseTest(home, "Storage", "Memory Test");
            // The session ends on the confirm screen, so the result screen's request is never
            // answered.
            standIn.printer.close();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            Activity result = home.click(confirm, confirm.findViewById(R.id.btn_next));

            AppClock.pass(Duration.ofSeconds(20));
            // After the clock passes 20 s, the close is awaited in real time for up to 5 s.
            StandIn.await(result::isFinishing, 5000, "the result screen to close");
        }
    }

    /** Turning the phone while the test runs keeps the "Analyzing" dialog up. */
    @Test
    public void turningThePhoneKeepsTheAnalyzingDialog() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity confirm = chooseTest(home, "Storage", "Memory Test");
            standIn.printer.close();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            // With the session ended, the test never gets an answer, so the dialog stays up.
            confirm.findViewById(R.id.btn_next).performClick();
            ActivityController<FragmentActivity> result = Screens.open(PrinterHome.started(confirm).intent);
            // recreate destroys and rebuilds the screen as a rotation does, so the dialog fragment
            // must come back under its tag.
            result.recreate();
            DialogFragment analyzing = (DialogFragment) result.get().getSupportFragmentManager().findFragmentByTag("analyzing");
            assertEquals(result.get().getString(R.string.analyzing),
                    ((TextView) analyzing.requireView().findViewById(R.id.tvLoading)).getText().toString());
            // Tears the screen down before the StandIn closes.
            result.pause().stop().destroy();
        }
    }
}
