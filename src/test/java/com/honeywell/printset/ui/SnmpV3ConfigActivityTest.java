/*
 * Checks that the SNMPv3 settings screen keeps Save disabled while the user name is blank, even
 * with both keys filled in, and enables it once a name is entered.
 */
package com.honeywell.printset.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.honeywell.printset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.StandInAndroidKeyStore;

@RunWith(RobolectricTestRunner.class)
public class SnmpV3ConfigActivityTest {

    /** An empty user name cannot be saved: Save stays off until a name is typed. */
    @Test
    public void emptyUserNameIsRefused() {
        // Installed before the screen is built, so the screen's setup finds the keystore in place.
        StandInAndroidKeyStore.install();
        SnmpV3ConfigActivity screen = Robolectric.buildActivity(SnmpV3ConfigActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etAuthKey)).setText("si-auth-key-1");
        ((EditText) screen.findViewById(R.id.etEncryptionKey)).setText("si-priv-key-1");
        EditText user = screen.findViewById(R.id.etUsername);
        // Two spaces rather than an empty string, so the check must treat a name of only
        // whitespace as empty.
        user.setText("  ");
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());

        user.setText("si-admin");
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());
    }
}
