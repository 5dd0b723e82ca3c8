package com.honeywell.printset.ui.screen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.AppClock;
import testutil.BleApp;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RebootPrinterTest {

    /** Tools, Reboot, Yes: the printer restarts (ending the session) and the app returns to Guide. */
    @Test
    public void rebootRestartsPrinterAndReturnsToGuide() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity reboot = home.click(tools, tools.findViewById(R.id.ll_label_8));
            reboot.findViewById(R.id.btnYes).performClick();

            Intent guide = PrinterHome.started(reboot).intent;
            assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            StandIn.await(() -> !StandIn.manager().isConnected(), 10000, "the session to end");
            // The printer is back after its restart.
            standIn.connect();
        }
    }

    /** A printer that does not answer within three seconds: the screen says the request failed. */
    @Test
    public void unansweredRebootShowsRequestFailed() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity reboot = home.click(tools, tools.findViewById(R.id.ll_label_8));
            standIn.printer.endConnections();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            reboot.findViewById(R.id.btnYes).performClick();

            String failed = reboot.getString(R.string.device_request_failed);
            AppClock.await(() -> failed.equals(BleApp.dialogMessage()), 5000, "the failure message");
        }
    }
}
