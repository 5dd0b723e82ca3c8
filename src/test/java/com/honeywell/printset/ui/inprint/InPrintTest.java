package com.honeywell.printset.ui.inprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.honeywell.printset.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.AppClock;
import testutil.Dialogs;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InPrintTest {

    /** A screen missing from the manifest fails to start, as on a phone. */
    @Before
    public void startOnlyScreensInTheManifest() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Tools, InPrint: once the printer reports a command language that takes templates, Built-in
     * templates, Test label shows one row per template field and a quantity; Print sends the
     * template filled with what the user typed to the print port.
     */
    @Test
    public void templateLabelReachesThePrintPortWithTheFilledFields() throws Exception {
        try (StandIn standIn = new StandIn(9100); PrinterHome home = new PrinterHome(standIn)) {
            Activity templates = choose(home, openInPrint(home), 0);
            Activity label = choose(home, templates, 0);

            ViewGroup rows = label.findViewById(R.id.layoutContainer);
            assertEquals(4, rows.getChildCount());
            String[] typed = {"Shelf 7", "Fragile", "4711"};
            for (int i = 0; i < rows.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                assertEquals(1, row.getChildCount()); // one title and one field per row, no blank copy
                ((EditText) row.findViewById(R.id.edtInfo)).setText(i < typed.length ? typed[i] : "2");
            }
            assertEquals("Barcode", ((TextView) rows.getChildAt(2).findViewById(R.id.tvTitle)).getText().toString());
            StandIn.await(() -> label.findViewById(R.id.btnPrint).isEnabled(), 10000, "print port connected");
            label.findViewById(R.id.btnPrint).performClick();

            StandIn.await(() -> new String(standIn.printer.getRawBytes(), StandardCharsets.UTF_8).contains("PF 2"), 10000,
                    "label on the print port");
            String job = new String(standIn.printer.getRawBytes(), StandardCharsets.UTF_8);
            assertTrue(job, job.contains("PT \"Shelf 7\"\r\n") && job.contains("PT \"Fragile\"\r\n")
                    && job.contains("PB \"4711\"\r\n") && job.endsWith("PF 2\r\n\r\n"));
        }
    }

    /**
     * Customer upload lists the templates in the app's templates folder; one with no place for
     * the number of copies is refused when printing, and nothing goes to the printer.
     */
    @Test
    public void uploadedTemplateWithoutCopiesIsRefused() throws Exception {
        try (StandIn standIn = new StandIn(9100); PrinterHome home = new PrinterHome(standIn)) {
            File folder = new File(home.home.getExternalFilesDir(null), "templates");
            folder.mkdirs();
            Files.write(new File(folder, "shelf.prn").toPath(), "PT \"<<Shelf>>\"\nPF 1\n".getBytes(StandardCharsets.UTF_8));
            Activity uploaded = choose(home, openInPrint(home), 1);
            Activity label = choose(home, uploaded, 0);

            ViewGroup rows = label.findViewById(R.id.layoutContainer);
            assertEquals("Shelf", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
            ((EditText) rows.getChildAt(0).findViewById(R.id.edtInfo)).setText("Shelf 7");
            StandIn.await(() -> label.findViewById(R.id.btnPrint).isEnabled(), 10000, "print port connected");
            label.findViewById(R.id.btnPrint).performClick();

            Dialogs.awaitShowing(label.getString(R.string.inprint_template_wrong_format_msg));
            assertEquals(0, standIn.printer.getRawBytes().length);
        }
    }

    /**
     * Tools, InPrint, and the wait while it asks for the printer's SystemInfo (command language
     * Autosense). The answer hides the wait, or at the latest the screen's 3 s timer does (the
     * answer can come before the wait shows).
     */
    private static AppCompatActivity openInPrint(PrinterHome home) throws Exception {
        Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
        AppCompatActivity inPrint = home.click(tools, tools.findViewById(R.id.ll_label_1));
        AppClock.await(() -> inPrint.getSupportFragmentManager().findFragmentByTag("loading") == null, 10000,
                "system info");
        return inPrint;
    }

    /** Taps the row at this position of the screen's list and opens the screen it starts. */
    private static Activity choose(PrinterHome home, Activity screen, int position) throws Exception {
        ((ListView) screen.findViewById(R.id.lvItem)).performItemClick(null, position, position);
        return home.open(PrinterHome.started(screen).intent);
    }
}
