package com.honeywell.printset;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Dialogs;
import testutil.StandIn;

/** The developer screen that reads one setting (GetConfig) and writes it back (SetConfig). */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    @Test
    public void readsTheSettingAndWritesItBack() throws Exception {
        try (StandIn standIn = new StandIn()) {
            ConfigurationActivity screen = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.edIp)).setText(StandIn.IP);
            ((EditText) screen.findViewById(R.id.edPort)).setText(String.valueOf(standIn.port()));
            screen.findViewById(R.id.btnConnect).performClick();
            // The connection reads the setting by itself and shows it as a tree.
            StandIn.await(() -> ((ViewGroup) screen.findViewById(R.id.ll_Tree)).getChildCount() > 0, 10000, "the setting");
            screen.findViewById(R.id.btnSetConfig).performClick();
            StandIn.await(() -> "1".equals(standIn.printer.getSetting("Print Method")), 10000, "the setting written");
        }
    }

    /** Set before any setting was read asks to read first. */
    @Test
    public void setBeforeAnyReadAsksToReadFirst() {
        ConfigurationActivity screen = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        screen.findViewById(R.id.btnSetConfig).performClick();
        Dialogs.awaitShowing("Read config first");
    }
}
