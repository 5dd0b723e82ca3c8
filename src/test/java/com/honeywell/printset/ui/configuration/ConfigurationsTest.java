/*
 * Tests the Configurations screens: export to an XML file, the saved-file list, install, sending a
 * file by e-mail, and the refusal and retry cases. Tests that need a printer open a StandIn and a
 * PrinterHome in try-with-resources. The list, e-mail and empty-name tests start the menu screen
 * alone. savedDir and save share the Configuration folder of the app's external files with the
 * screens under test. Screens started for a result are opened from the captured intent, and their
 * result is handed back through PrinterHome.returnResult.
 */
package com.honeywell.printset.ui.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.screen.InstallExportConfigurationsActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testutil.AppClock;
import testutil.Dialogs;
import testutil.PrinterHome;
import testutil.Screens;
import testutil.StandIn;

/**
 * Configurations, from the printer's home screen: export the printer's settings to a file, list
 * the saved files, install one onto the printer and send one by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationsTest {

    /** A saved configuration that sets one value; the printer takes a part of its settings tree. */
    private static final String DARKNESS_20 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<Group Name=\"Printer Settings\"><Group Name=\"Printing\"><Group Name=\"Print Quality\">"
            + "<Field Name=\"Darkness\">20</Field></Group></Group></Group>\n";

    /**
     * Values are compared with what the StandIn printer reports, not with fixed numbers.
     */
    @Test
    public void exportWritesThePrintersSettingsToAFile() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity menu = app.click(app.home, app.home.findViewById(R.id.ll_install));
            menu.findViewById(R.id.ll_label_2).performClick();
            // PrinterHome.started gives the request the menu started for a result, and app.open
            // turns its intent into a running screen.
            ShadowActivity.IntentForResult request = PrinterHome.started(menu);
            Activity export = app.open(request.intent);
            ((EditText) export.findViewById(R.id.et_name)).setText("shop");
            export.findViewById(R.id.tv_handle).performClick();
            // Passes the export's result back to the menu before the file and the dialog are
            // checked.
            PrinterHome.returnResult(menu, request, export);

            String saved = new String(Files.readAllBytes(new File(savedDir(), "shop.xml").toPath()), StandardCharsets.UTF_8);
            assertTrue(saved, saved.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Group Name=\"Printer Settings\">"));
            // The DevInfo group must be left out of the saved file, while Darkness and Printer
            // Name are kept.
            assertFalse(saved, saved.contains("DevInfo"));
            assertTrue(saved, saved.contains("<Field Name=\"Darkness\">" + standIn.printer.getSetting("Darkness") + "</Field>"));
            assertTrue(saved, saved.contains("<Field Name=\"Printer Name\">" + standIn.printer.getSetting("Printer Name") + "</Field>"));
            // The dialog gives the path under storage, ending with the typed name plus .xml.
            assertTrue(dialogText().endsWith(" : Android/data/com.honeywell.printset/Configuration/shop.xml"));
        }
    }

    /**
     * The list is opened twice from the same menu: first before any file exists, showing the empty
     * layout, then after two files are saved.
     */
    @Test
    public void listShowsTheSavedConfigurations() throws Exception {
        Activity menu = Robolectric.setupActivity(InstallExportConfigurationsActivity.class);
        menu.findViewById(R.id.ll_label_1).performClick();
        Activity empty = Screens.open(shadowOf(menu).getNextStartedActivity()).get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty).getVisibility());

        save("office.xml", DARKNESS_20);
        save("warehouse.xml", DARKNESS_20);
        menu.findViewById(R.id.ll_label_1).performClick();
        Activity list = Screens.open(shadowOf(menu).getNextStartedActivity()).get();
        assertEquals(View.GONE, list.findViewById(R.id.layout_empty).getVisibility());
        // Names are shown without .xml, office before warehouse.
        assertEquals(List.of("office", "warehouse"), shownNames(list));
    }

    @Test
    public void installingAConfigurationChangesThePrintersSettings() throws Exception {
        // Print Speed is sent by position: 3 is "6 ips", whose Value is 6.
        save("darker.xml", DARKNESS_20.replace("</Field>", "</Field><Field Name=\"Print Speed\">3</Field>"));
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity menu = app.click(app.home, app.home.findViewById(R.id.ll_install));
            Activity list = app.click(menu, menu.findViewById(R.id.ll_label_1));
            // Opening the file asks for confirmation, and tv_confirm then starts the install for a
            // result.
            row(list, 0).findViewById(R.id.content).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            ShadowActivity.IntentForResult request = PrinterHome.started(list);
            Activity install = app.open(request.intent);
            // The upload ends with a new session three seconds later, which runs the import.
            AppClock.await(install::isFinishing, 20000, "the install to finish");
            assertEquals("20", standIn.printer.getSetting("Darkness"));
            // The printer must keep the sent position 3 for Print Speed, not the value 6.
            assertEquals("3", standIn.printer.getSetting("Print Speed"));
            // Returning the result makes the list show the success dialog.
            PrinterHome.returnResult(list, request, install);
            assertEquals(list.getString(R.string.devices_configuraitions_installsuccess), dialogText());
        }
    }

    @Test
    public void emailHandsTheFileToAMailAppThroughTheFileProvider() throws Exception {
        // Uses only a saved file and the screens, so no printer session is opened.
        save("office.xml", DARKNESS_20);
        Activity menu = Robolectric.setupActivity(InstallExportConfigurationsActivity.class);
        menu.findViewById(R.id.ll_label_1).performClick();
        Activity list = Screens.open(shadowOf(menu).getNextStartedActivity()).get();
        row(list, 0).findViewById(R.id.iv_email).performClick();

        Intent mail = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI under the app's FileProvider authority lets the mail app read the file
        // through the resolver rather than by path.
        assertEquals("content", attachment.getScheme());
        assertEquals("com.honeywell.printset.FileProvider", attachment.getAuthority());
        try (Cursor file = list.getContentResolver().query(attachment, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("office.xml", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // DARKNESS_20 is all ASCII, so its char length equals the byte size save wrote.
            assertEquals(DARKNESS_20.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Export tapped after the printer ended the session: a warning, and the save button works again. */
    @Test
    public void exportAfterTheSessionEndedWarnsAndCanBeTriedAgain() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            // The export screen is opened while the session is still up.
            Activity export = openExport(app, app.click(app.home, app.home.findViewById(R.id.ll_install)), "shop");
            // Closing the printer ends the session while the export screen stays open.
            standIn.printer.close();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            Thread.sleep(200); // the screen hears of the end on the connection's thread
            View save = export.findViewById(R.id.tv_handle);
            save.performClick();
            // The click must raise the connect-failed dialog, leave no loading dialog and keep
            // save enabled.
            Dialogs.awaitShowing(export.getString(R.string.connect_failed));
            assertNull(((FragmentActivity) export).getSupportFragmentManager().findFragmentByTag("loading"));
            assertTrue(save.isEnabled());
        }
    }

    /** A printer that never answers the export: after 10 seconds the save button works again. */
    @Test
    public void unansweredExportCanBeTriedAgain() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity menu = app.click(app.home, app.home.findViewById(R.id.ll_install));
            // Here the session ends before the export screen opens, so the request is never
            // answered.
            standIn.printer.close();
            StandIn.await(() -> !StandIn.manager().isAuthenticated(), 5000, "the session to end");
            View save = openExport(app, menu, "shop").findViewById(R.id.tv_handle);
            save.performClick();
            // The button turns off while the export waits.
            assertFalse(save.isEnabled());
            // Moves the app's clock past the 10 s wait. The re-enable is then awaited for up to 5
            // s.
            AppClock.pass(Duration.ofSeconds(10));
            StandIn.await(save::isEnabled, 5000, "the save button after the timeout");
        }
    }

    /** Export from the Configurations menu, with this name typed. */
    private static Activity openExport(PrinterHome app, Activity menu, String name) throws Exception {
        menu.findViewById(R.id.ll_label_2).performClick();
        // Opens the export screen from the request the menu started, and leaves save untapped for
        // the caller.
        Activity export = app.open(PrinterHome.started(menu).intent);
        ((EditText) export.findViewById(R.id.et_name)).setText(name);
        return export;
    }

    /** The save button is off while the name is empty, and a click then starts nothing. */
    @Test
    public void exportWithAnEmptyNameIsRefused() throws Exception {
        // No printer session is opened, since only the name field's rule is checked.
        Activity menu = Robolectric.setupActivity(InstallExportConfigurationsActivity.class);
        menu.findViewById(R.id.ll_label_2).performClick();
        ActivityController<ExportConfigurationActivity> screen = Screens.open(shadowOf(menu).getNextStartedActivity());
        try {
            ExportConfigurationActivity export = screen.get();
            EditText name = export.findViewById(R.id.et_name);
            View save = export.findViewById(R.id.tv_handle);
            // The button is off when the screen opens, as the name starts empty.
            assertFalse(save.isEnabled());
            name.setText("shop");
            assertTrue(save.isEnabled());
            name.setText("");
            assertFalse(save.isEnabled());

            // A click on the disabled button must start no loading dialog, must not finish the
            // screen, and must write no Configuration folder.
            save.performClick();
            // Runs any work the click posted before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(export.getSupportFragmentManager().findFragmentByTag("loading"));
            assertFalse(export.isFinishing());
            assertFalse(savedDir().exists());
        } finally {
            // Its listener on the app-wide connection would otherwise outlive the test.
            screen.pause().stop().destroy();
        }
    }

    private static File savedDir() {
        // The folder that both the screens and save use.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Configuration");
    }

    private static void save(String name, String content) throws Exception {
        // Creates the folder first, since it may not exist yet.
        savedDir().mkdirs();
        Files.write(new File(savedDir(), name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** The list's rows below its header. */
    private static View row(Activity list, int index) {
        RecyclerView rows = list.findViewById(R.id.rv_content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
        // Child 0 is the header, so index 0 maps to child 1.
        return rows.getChildAt(index + 1);
    }

    private static List<String> shownNames(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rv_content);
        // Called only for its layout pass, and its result is dropped.
        row(list, 0);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the header.
        for (int i = 1; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_file_name)).getText().toString());
        }
        return names;
    }

    private static String dialogText() {
        // Reads the content of the most recent dialog, whichever screen showed it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }
}
