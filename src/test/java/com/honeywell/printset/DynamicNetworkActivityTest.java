/*
 * Tests the settings editor reached from the printer's home screen against a simulated printer.
 * Each test opens a StandIn and a PrinterHome in try-with-resources, so both close even when an
 * assertion fails. Each then follows rows by title from the configuration tile, edits text fields
 * or picks entries through the chooser activity, and saves with the title bar's right-hand text.
 * It checks the page and the setting the printer stored. The helpers find a row as its label's
 * parent and read its value from child 1.
 */
package com.honeywell.printset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.ui.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testutil.PrinterHome;
import testutil.StandIn;

/** The settings editor opened from the printer's home screen, saving to the stand-in printer. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNetworkActivityTest {

    @Test
    public void changedTextAndChoiceAreSavedAndReadBackFromThePrinter() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity page = open(app, "Communications", "Wireless 802.11", "Wireless Network");
            field(page, "Network Name (SSID)").setText("office-net");
            choose(app, page, "Association", "WPA2");
            // Tapping tvTextRight sends every change on the page in one save. The page closes only
            // after the printer answers.
            page.findViewById(R.id.tvTextRight).performClick();
            StandIn.await(page::isFinishing, 10000, "the page to close after saving");
            assertEquals("office-net", standIn.printer.getSetting("Network Name (SSID)"));
            // The printer stores the chosen entry's value, which the test expects to be "5", not
            // its display text.
            assertEquals("5", standIn.printer.getSetting("Association"));

            // The home screen reads the settings again (GetConfig and schema) for a new editor.
            Activity reread = open(app, "Communications", "Wireless 802.11", "Wireless Network");
            // Opening the page again builds a new editor from the printer's settings, so this
            // checks that the saved values read back.
            assertEquals("office-net", field(reread, "Network Name (SSID)").getText().toString());
            assertEquals("WPA2", choiceValue(reread, "Association"));
        }
    }

    /** Outside a positive range the field turns red and Save is off; a negative bound is not checked but clamped on save. */
    @Test
    public void numberOutsideItsRangeIsRefusedOrClamped() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity quality = open(app, "Printing", "Print Quality");
            EditText darkness = field(quality, "Darkness");
            TextView save = quality.findViewById(R.id.tvTextRight);
            // 31 and 0 both lie outside the Darkness range. Each one turns the text red and
            // disables Save.
            for (String refused : new String[] {"31", "0"}) {
                darkness.setText(refused);
                assertEquals(ContextCompat.getColor(quality, R.color.text_red), darkness.getCurrentTextColor());
                assertFalse(save.isEnabled());
            }
            // 30 is accepted, with orange text and Save enabled, so 31 is the first value above
            // the upper bound.
            darkness.setText("30");
            assertEquals(ContextCompat.getColor(quality, R.color.text_color_orange), darkness.getCurrentTextColor());
            assertTrue(save.isEnabled());

            Activity media = open(app, "Printing", "Media");
            EditText offset = field(media, "Vertical Offset");
            // A value below a negative lower bound is not flagged while typing. Save clamps it, so
            // -150 becomes -100.
            offset.setText("-150");
            media.findViewById(R.id.tvTextRight).performClick();
            // The clamp is written into the field during the click itself, before the save
            // finishes.
            assertEquals("-100", offset.getText().toString());
            StandIn.await(media::isFinishing, 10000, "the page to close after saving");
            assertEquals("-100", standIn.printer.getSetting("Vertical Offset"));
            // Darkness is still 14 because the quality page was never saved. Only the media page
            // was.
            assertEquals("14", standIn.printer.getSetting("Darkness"));
        }
    }

    @Test
    public void valueThePrinterRefusesIsReportedAndNotKept() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity page = open(app, "System Settings", "General");
            // The printer takes names of at most 32 characters; the editor does not check lengths.
            field(page, "Printer Name").setText("A printer name far longer than allowed");
            page.findViewById(R.id.tvTextRight).performClick();
            // The failure arrives as a CommonDialog whose content text is save_failed.
            Dialog dialog = awaitDialog("the failure dialog");
            assertEquals(page.getString(R.string.save_failed), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            // The printer kept its earlier name, so nothing was partly written.
            assertEquals("Stand-in Printer", standIn.printer.getSetting("Printer Name"));
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Confirming the failure dialog closes the editor page.
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void changingTheCommandLanguageRebootsThePrinter() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity page = open(app, "System Settings", "General");
            choose(app, page, "Command Language", "Line Mode");
            page.findViewById(R.id.tvTextRight).performClick();
            Dialog question = awaitDialog("the reboot question");
            // The new command language is already stored when the reboot question appears. The
            // test expects "1" for Line Mode.
            assertEquals("1", standIn.printer.getSetting("Command Language"));
            question.findViewById(R.id.tv_confirm).performClick();
            // The printer restarts, ending the session, and the app goes back to its home hub.
            assertEquals(GuideActivity.class.getName(), PrinterHome.started(page).intent.getComponent().getClassName());
            // The app starts GuideActivity at once, but the session ends only after the printer
            // restarts, so the test waits for that.
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 10000, "the printer to end the session");
        }
    }

    /** On an IPv4 page set to Manual the address can be edited; DHCP turns it off. */
    @Test
    public void manualIpAssignmentLeavesTheAddressEditable() throws Exception {
        // IPv4 group whose assignment method currently holds Value 1, the Manual position,
        // followed by an IPAddress field.
        String ipv4 = "<Group Name=\"IPv4\" DisplayName=\"IPv4\">"
                + "<Field Name=\"IP assignment method\" DisplayName=\"IP assignment method\" Type=\"Enumeration\" Value=\"1\" Default=\"0\">"
                + "<Enumeration Value=\"DHCP\" DisplayValue=\"DHCP\" Position=\"0\"/>"
                + "<Enumeration Value=\"MANUAL\" DisplayValue=\"Manual\" Position=\"1\"/></Field>"
                + "<Field Name=\"IP Address\" DisplayName=\"IP Address\" Type=\"IPAddress\" Value=\"127.0.0.1\" Default=\"127.0.0.1\"/></Group>";
        try (StandIn standIn = new StandIn(StandIn.dataWith("<Group Name=\"Wireless 802.11\"", ipv4 + "<Group Name=\"Wireless 802.11\""));
             PrinterHome app = new PrinterHome(standIn)) {
            Activity page = open(app, "Communications", "IPv4");
            // With Manual selected the address field is enabled, and choosing DHCP disables it at
            // once, without any save.
            assertTrue(field(page, "IP Address").isEnabled());
            choose(app, page, "IP assignment method", "DHCP");
            assertFalse(field(page, "IP Address").isEnabled());
        }
    }

    /** Opens the editor from the home screen's settings tile and follows the rows with these titles. */
    private static Activity open(PrinterHome app, String... rows) throws ClassNotFoundException {
        // Every call starts again from the home screen's configuration tile, so the editor and its
        // settings are built anew each time.
        Activity page = app.click(app.home, app.home.findViewById(R.id.ll_configuration));
        for (String row : rows) {
            // clickRow follows each title in order, and each click yields the next page.
            page = app.clickRow(page, row);
        }
        return page;
    }

    /** The app's message dialog once it shows (the loading dialog may open after it, as replies come at once here). */
    private static Dialog awaitDialog(String what) {
        // The one-element array lets the lambda keep the dialog it found, since a captured local
        // must be effectively final.
        Dialog[] shown = new Dialog[1];
        // Only a CommonDialog that is still showing counts, and the first one in shown order is
        // returned.
        StandIn.await(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CommonDialog && d.isShowing()).findFirst().orElse(null)) != null, 10000, what);
        return shown[0];
    }

    private static EditText field(Activity page, String label) {
        // Child 1 of the label's row is the EditText for text and number fields.
        return (EditText) ((ViewGroup) PrinterHome.text(page, label).getParent()).getChildAt(1);
    }

    private static String choiceValue(Activity page, String label) {
        // In a choice row, child 1 is a group, and its own child 1 is the text showing the current
        // entry.
        ViewGroup value = (ViewGroup) ((ViewGroup) PrinterHome.text(page, label).getParent()).getChildAt(1);
        return ((TextView) value.getChildAt(1)).getText().toString();
    }

    /** Taps a choice row, picks the entry in the chooser and hands the choice back to the page. */
    private static void choose(PrinterHome app, Activity page, String label, String entry) throws ClassNotFoundException {
        ((View) PrinterHome.text(page, label).getParent()).performClick();
        ShadowActivity.IntentForResult request = PrinterHome.started(page);
        // The test requires the chooser to be started for a result with request code 14.
        assertEquals(14, request.requestCode);
        Activity chooser = app.open(request.intent);
        ListView list = chooser.findViewById(R.id.lvChoose);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item equal to the entry is clicked. If none matches, nothing is
            // selected and the closing check fails.
            if (entry.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        PrinterHome.returnResult(page, request, chooser);
        // The row shows the picked entry as soon as the result comes back, before anything is
        // saved.
        assertEquals(entry, choiceValue(page, label));
    }
}
