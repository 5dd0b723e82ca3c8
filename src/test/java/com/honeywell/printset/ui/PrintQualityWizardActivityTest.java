package com.honeywell.printset.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RadioGroup;

import com.honeywell.printset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PrinterHome;
import testutil.StandIn;

/**
 * The stand-in prints three samples of Darkness 4 apart around its value (14: 10, 14, 18), then,
 * around the chosen one, one sample fewer half as far apart (18: 18, 20).
 */
@RunWith(RobolectricTestRunner.class)
public class PrintQualityWizardActivityTest {

    @Test
    public void wizardPrintsSamplesAndSetsTheChosenOne() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity wizard = start(app);
            RadioGroup samples = wizard.findViewById(R.id.radio_group);
            // Child 2 of the first round 10, 14, 18 is 18.
            samples.getChildAt(2).performClick();
            wizard.findViewById(R.id.btn_next).performClick();
            // The second round around 18 offers 18 and 20.
            StandIn.await(() -> samples.getChildCount() == 2, 10000, "the second round of samples");
            // Child 1 of 18, 20 is 20, which Finish should store.
            samples.getChildAt(1).performClick();
            wizard.findViewById(R.id.btn_finish).performClick();
            StandIn.await(wizard::isFinishing, 10000, "the wizard to end");
            assertEquals("20", standIn.printer.getSetting("Darkness"));
        }
    }

    /** Finish with no sample chosen stops the wizard without a choice: the setting stays. */
    @Test
    public void finishingWithoutAChoiceKeepsTheSetting() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity wizard = start(app);
            RadioGroup samples = wizard.findViewById(R.id.radio_group);
            // Child 0 is 10; only the second round is left without a choice.
            samples.getChildAt(0).performClick();
            wizard.findViewById(R.id.btn_next).performClick();
            StandIn.await(() -> samples.getChildCount() == 2, 10000, "the second round of samples");
            wizard.findViewById(R.id.btn_finish).performClick();
            StandIn.await(wizard::isFinishing, 10000, "the wizard to end");
            assertEquals("14", standIn.printer.getSetting("Darkness"));
        }
    }

    /** Home → wizards → print quality → Start, until the first samples are offered. */
    private static Activity start(PrinterHome app) throws ClassNotFoundException {
        // ll_export on the printer's home leads to the wizards list.
        Activity wizards = app.click(app.home, app.home.findViewById(R.id.ll_export));
        Activity wizard = app.click(wizards, wizards.findViewById(R.id.ll_label_1));
        wizard.findViewById(R.id.btnNextPrinting).performClick();
        RadioGroup samples = wizard.findViewById(R.id.radio_group);
        // Three children mean the first round of samples has been offered.
        StandIn.await(() -> samples.getChildCount() == 3, 10000, "the first samples");
        return wizard;
    }
}
