package com.honeywell.printset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testutil.AppClock;
import testutil.BleApp;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FactoryDefaultTest {

    /**
     * Tools, Restore factory default: the printer's choices are listed; Network settings, Restore,
     * Yes puts the printer's changed network setting back to its default, and the app returns to
     * Guide while the printer restarts.
     */
    @Test
    public void factoryDefaultResetsChangedSetting() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            assertEquals("1", standIn.printer.getSetting("IP Assignment")); // Static; DHCP is the default
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity reset = home.click(tools, tools.findViewById(R.id.ll_label_4));
            RecyclerView choices = reset.findViewById(R.id.rvFactory);
            StandIn.await(() -> choices.getChildCount() == 3, 10000, "the printer's choices");
            // The choices came in time, so the screen's timeout no longer sets its result.
            AppClock.pass(Duration.ofSeconds(11));
            Thread.sleep(500);
            assertNotEquals(101, shadowOf(reset).getResultCode());

            ((View) PrinterHome.text(reset, reset.getString(R.string.menu_Network_Settings)).getParent()).performClick();
            reset.findViewById(R.id.btnRestoreDefault).performClick();
            ShadowActivity.IntentForResult confirm = PrinterHome.started(reset);
            Activity warning = home.open(confirm.intent);
            warning.findViewById(R.id.btnYes).performClick();
            PrinterHome.returnResult(reset, confirm, warning);

            Intent guide = PrinterHome.started(reset).intent;
            assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
            assertEquals("0", standIn.printer.getSetting("IP Assignment"));
        }
    }

    /**
     * A printer that never sends its choices: after the screen's timeout, going back to Tools
     * shows that the connection failed.
     */
    @Test
    public void unansweredChoicesShowConnectFailedOnReturn() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            standIn.printer.close();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            tools.findViewById(R.id.ll_label_4).performClick();
            ShadowActivity.IntentForResult request = PrinterHome.started(tools);
            Activity reset = home.open(request.intent);

            // Three tries of four seconds each, then the timeout sets the result.
            AppClock.await(() -> shadowOf(reset).getResultCode() == 101, 20000, "the timeout");
            reset.finish();
            PrinterHome.returnResult(tools, request, reset);
            assertEquals(tools.getString(R.string.connect_failed), BleApp.dialogMessage());
        }
    }
}
