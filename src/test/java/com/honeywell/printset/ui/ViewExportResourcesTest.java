/*
 * Walks from a connected printer's home through Tools to the Export resources screen, using
 * PrinterHome to open each screen a click starts. It waits for the printer's export options to
 * fill the list. It checks that Export starts disabled and turns on once the Resources row is
 * clicked. Exporting must then open the result screen and make the printer write an export file
 * that lists a stored image.
 */
package com.honeywell.printset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.printset.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ViewExportResourcesTest {

    /** A screen missing from the manifest fails to start, as on a phone. */
    @Before
    public void startOnlyScreensInTheManifest() {
        // Set before each test, so it covers every screen the test opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Tools, Export resources: the printer's export choices are listed, Export stays off until one
     * is ticked, and exporting Resources makes the printer write its export and shows the result.
     */
    @Test
    public void exportingResourcesWritesTheExportOnThePrinter() throws Exception {
        // Both resources close at the end even on failure. PrinterHome is listed second, so it
        // closes before the StandIn it was built on.
        try (StandIn standIn = new StandIn(); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            Activity export = home.click(tools, tools.findViewById(R.id.ll_label_7));
            RecyclerView options = export.findViewById(R.id.rvResourceItem);
            // The adapter is set only once the printer's options arrive, so its presence marks the
            // reply. The wait lasts up to 10 s.
            StandIn.await(() -> options.getAdapter() != null, 10000, "export options");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
            // Two options come from the printer, and the first row must be Resources.
            assertEquals(2, options.getChildCount());
            View button = export.findViewById(R.id.btnExport);
            assertFalse(button.isEnabled());

            View resources = options.getChildAt(0);
            assertEquals("resources", ((TextView) resources.findViewById(R.id.tvCommand)).getText().toString());
            resources.performClick();
            assertTrue(button.isEnabled());

            // home.click returns the screen the button starts, which must be the result screen
            // before the file is read.
            assertEquals(ExportResultActivity.class, home.click(export, button).getClass());
            // The export is read back from the printer's own file store and must name the logo
            // image path.
            String written = new String(standIn.printer.getFile("/mnt/usb/export/resources.txt"), StandardCharsets.UTF_8);
            assertTrue(written, written.contains("/home/user/images/logo.png"));
        }
    }
}
