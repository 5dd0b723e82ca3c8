/*
 * Runs the wireless setup wizard end to end with the printer reached through PrinterHome, then
 * checks the settings the printer ends up holding. The test opens the wizard from the printer home
 * and moves past the first page. It waits for the certificate spinners to fill from the printer,
 * fills in the form, and confirms that Connect stays disabled until certificate validation is
 * chosen. entries and select pick spinner items by their shown text. select idles the main looper
 * after each choice, so work posted by the selection runs before the next step.
 */
package com.honeywell.printset.ui.wirelesssetupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.honeywell.printset.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.PrinterHome;
import testutil.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WirelessSetupActivityTest {

    /** Home → wizards → wireless setup: certificates read from the printer, the form sent as the wireless group. */
    @Test
    public void wizardSetsTheWirelessGroupTheUserFilledIn() throws Exception {
        try (StandIn standIn = new StandIn(); PrinterHome app = new PrinterHome(standIn)) {
            Activity wizards = app.click(app.home, app.home.findViewById(R.id.ll_export));
            Activity wizard = app.click(wizards, wizards.findViewById(R.id.ll_label_2));
            View next = wizard.findViewById(R.id.btn_next);
            // Next must be visible on the wizard's first page before the click, otherwise the tap
            // would not match what a user can do.
            assertTrue(next.isShown());
            next.performClick();
            Spinner caCertificate = wizard.findViewById(R.id.sp_ca_certificate);
            Spinner clientKey = wizard.findViewById(R.id.sp_client_key);
            // A count above 1 means the client-key spinner holds more than its leading blank
            // entry, so the printer's file list has arrived.
            StandIn.await(() -> clientKey.getCount() > 1, 10000, "the printer's certificates");
            // Each spinner starts with a blank entry, followed by the matching file names in the
            // order the printer gave them.
            assertEquals(Arrays.asList("", "ca.pem", "client.pem"), entries(caCertificate));
            assertEquals(Arrays.asList("", "client-key.pem"), entries(clientKey));

            ((EditText) wizard.findViewById(R.id.ed_network_name)).setText("office-net");
            select(wizard, R.id.sp_security, "WPA2");
            select(wizard, R.id.sp_security_type, "EAP-TLS");
            ((EditText) wizard.findViewById(R.id.ed_user_name)).setText("alice");
            ((EditText) wizard.findViewById(R.id.ed_password)).setText("pass-1234");
            select(wizard, R.id.sp_client_certificate, "client.pem");
            select(wizard, R.id.sp_ca_certificate, "ca.pem");
            select(wizard, R.id.sp_client_key, "client-key.pem");
            View connect = wizard.findViewById(R.id.btn_connect);
            // Every other field is filled at this point, so choosing a validation value is what
            // enables Connect.
            assertFalse(connect.isEnabled());
            select(wizard, R.id.sp_valid_certificate, "Yes");
            assertTrue(connect.isEnabled());
            assertTrue(connect.isShown());
            connect.performClick();

            View done = wizard.findViewById(R.id.popup_wirelees_setup_ok);
            // The done popup becomes visible only after the printer's reply, so the settings below
            // are read after the write.
            StandIn.await(() -> done.getVisibility() == View.VISIBLE, 10000, "the printer to take the settings");
            // Text fields arrive as typed and certificate spinners as the chosen file name. The
            // security choices and "Yes" arrive as numbers, "Yes" as "1".
            assertEquals("office-net", standIn.printer.getSetting("Network Name (SSID)"));
            assertEquals("5", standIn.printer.getSetting("Association"));
            assertEquals("5", standIn.printer.getSetting("Security Type"));
            assertEquals("alice", standIn.printer.getSetting("User Name"));
            assertEquals("pass-1234", standIn.printer.getSetting("Password"));
            assertEquals("client.pem", standIn.printer.getSetting("Client Certificate"));
            assertEquals("ca.pem", standIn.printer.getSetting("CA Certificate"));
            assertEquals("client-key.pem", standIn.printer.getSetting("Client Key"));
            assertEquals("1", standIn.printer.getSetting("Validate Certificate"));
            // The wizard leaves the band out of its request.
            assertEquals("2", standIn.printer.getSetting("Band"));
        }
    }

    /**
     * Reads every item through String.valueOf, so the list matches what the spinner holds,
     * including the blank first entry.
     */
    private static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return entries;
    }

    private static void select(Activity wizard, int spinnerId, String entry) {
        Spinner spinner = wizard.findViewById(spinnerId);
        // Finding the entry by its text keeps the test independent of item positions, which vary
        // with the files the printer lists.
        spinner.setSelection(entries(spinner).indexOf(entry));
        // Runs the callbacks the selection posted, so the next spinner or the Connect button
        // reflects this choice.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
