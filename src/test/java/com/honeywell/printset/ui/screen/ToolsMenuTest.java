package com.honeywell.printset.ui.screen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.honeywell.printset.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.printer.StandInPrinter;
import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

    /** The stand-in's data with this system (firmware) version. */
    private static Path firmware(String version) throws Exception {
        String data = new String(Files.readAllBytes(StandInPrinter.DEFAULT_DATA), StandardCharsets.UTF_8);
        Matcher current = Pattern.compile("<FirmwareVersion>[^<]*</FirmwareVersion>").matcher(data);
        current.find();
        return StandIn.dataWith(current.group(), "<FirmwareVersion>" + version + "</FirmwareVersion>");
    }

    /** The visibility of the line analyzer entry in Tools, opened from the home of such a printer. */
    private static int lineAnalyzerEntry(String version) throws Exception {
        try (StandIn standIn = new StandIn(firmware(version)); PrinterHome home = new PrinterHome(standIn)) {
            Activity tools = home.click(home.home, home.home.findViewById(R.id.ll_tool));
            return tools.findViewById(R.id.lineAnalyzer_label_9).getVisibility();
        }
    }

    /**
     * The line analyzer entry shows only for system versions from 10.21 on, compared part by part
     * as numbers: 10.3 is older than 10.21.
     */
    @Test
    public void lineAnalyzerEntryOnlyFromVersion10_21() throws Exception {
        assertEquals(View.VISIBLE, lineAnalyzerEntry("10.21"));
        assertEquals(View.GONE, lineAnalyzerEntry("10.3"));
    }
}
