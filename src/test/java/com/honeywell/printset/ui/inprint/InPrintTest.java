package com.honeywell.printset.ui.inprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.honeywell.printset.R;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InPrintTest {

    /**
     * Tools, InPrint: once the printer reports a command language that takes templates, Built-in
     * templates, Test label shows one row per template field and a quantity; Print sends the
     * template filled with what the user typed to the print port.
     */
    @Test
    public void templateLabelReachesThePrintPortWithTheFilledFields() throws Exception {
        try (StandIn standIn = new StandIn(9100); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            AppCompatActivity inPrint = home.click(tools, tools.findViewById(R.id.ll_label_1));
            // The printer's SystemInfo answer (command language Autosense) takes the wait away.
            StandIn.await(() -> inPrint.getSupportFragmentManager().findFragmentByTag("loading") == null, 10000,
                    "system info");
            ((ListView) inPrint.findViewById(R.id.lvItem)).performItemClick(null, 0, 0);
            Activity templates = home.open(PrinterHome.started(inPrint).intent);
            ((ListView) templates.findViewById(R.id.lvItem)).performItemClick(null, 0, 0);
            Activity label = home.open(PrinterHome.started(templates).intent);

            ViewGroup rows = label.findViewById(R.id.layoutContainer);
            assertEquals(4, rows.getChildCount());
            String[] typed = {"Shelf 7", "Fragile", "4711"};
            for (int i = 0; i < rows.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(i);
                assertEquals(1, row.getChildCount());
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
}
