/*
 * Walks the app's first screens with Robolectric. Most checks read the Intent a click queues
 * instead of opening its target. The launcher intent opens SplashActivity, which starts Guide and
 * finishes. Guide, connection-type and network-search rows open their screens, and the search rows
 * pass an SNMP version. Saving a language restarts Guide in that locale, and the user guide pager
 * holds twelve pages.
 */
package com.honeywell.printset.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.honeywell.printset.R;
import com.honeywell.printset.ui.scan.NetworkParametersActivity;
import com.honeywell.printset.ui.scan.NetworkSearchActivity;
import com.honeywell.printset.ui.scan.ScanDeviceActivity;
import com.honeywell.printset.ui.scan.ScanWifiDeviceActivity;
import com.honeywell.printset.ui.screen.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testutil.BleApp;

/** The program's start, the home screen and the connection-type choices. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Takes the oldest queued started-activity intent. If nothing was started it is null, and the
     * chained call fails the test with a NullPointerException.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherSplashOpensGuide() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must resolve to the splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash starts Guide from a timer, so the test waits up to 5 s for it.
        Intent next = BleApp.awaitStarted(splash, 5000);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideAndConnectionTypeOpenTheirScreens() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.printer_find).performClick();
        assertEquals(ConnectionTypeActivity.class.getName(), nextScreen(guide));

        ConnectionTypeActivity types = Robolectric.setupActivity(ConnectionTypeActivity.class);
        // These arrays run in parallel: the i-th row must open the i-th screen, so ll_label_3
        // opens NetworkParametersActivity.
        int[] choices = {R.id.ll_label_1, R.id.ll_label_2, R.id.ll_label_3, R.id.ll_label_4};
        Class<?>[] screens = {ScanDeviceActivity.class, NetworkSearchActivity.class,
                NetworkParametersActivity.class, ScanToConnectActivity.class};
        for (int i = 0; i < choices.length; i++) {
            // nextScreen takes each queued intent as it reads it, so every pass sees only its own
            // click.
            types.findViewById(choices[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(types));
        }

        NetworkSearchActivity search = Robolectric.setupActivity(NetworkSearchActivity.class);
        // llLabel1 sends the sweep with snmpVersion "v2", and llLabel2 with "v3".
        String[] versions = {"v2", "v3"};
        int[] rows = {R.id.llLabel1, R.id.llLabel2};
        for (int i = 0; i < rows.length; i++) {
            search.findViewById(rows[i]).performClick();
            Intent sweep = shadowOf(search).getNextStartedActivity();
            assertEquals(ScanWifiDeviceActivity.class.getName(), sweep.getComponent().getClassName());
            assertEquals(versions[i], sweep.getStringExtra("snmpVersion"));
        }
        search.findViewById(R.id.tv_config_click_here).performClick();
        assertEquals(SnmpV3ConfigActivity.class.getName(), nextScreen(search));
    }

    @Test
    public void savedLanguageIsTheLocaleOfTheRestartedGuide() {
        LanguageActivity language = Robolectric.setupActivity(LanguageActivity.class);
        // The index of "de" in the code array is used as the radio child index, so the buttons
        // must follow that array's order.
        int german = Arrays.asList(language.getResources().getStringArray(R.array.array_code_language))
                .indexOf("de");
        RadioGroup group = language.findViewById(R.id.radio_group_language);
        ((RadioButton) group.getChildAt(german)).performClick();
        language.findViewById(R.id.btn_save).performClick();

        // The restart is read from the application's shadow, not the language screen's, because
        // that is where this intent is queued.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), restart.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, restart).setup().get();
        assertEquals("de", guide.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The German label shows that the new locale also reaches resource lookup, not only the
        // configuration.
        assertEquals("Gerätesuche", ((TextView) guide.findViewById(R.id.printer_find)).getText().toString());
    }

    @Test
    public void userGuidePagesThroughItsPages() {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.iv_userguide).performClick();
        Intent open = shadowOf(guide).getNextStartedActivity();
        Activity userGuide = Robolectric.buildActivity(UserGuideActivity.class, open).setup().get();
        ViewPager pager = userGuide.findViewById(R.id.view_pager);
        // Twelve pages in the adapter.
        assertEquals(12, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        // Idling the main looper lets the pager lay out page 4 and its neighbours.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // The pager's children are only the pages laid out around the current one, so the loop
        // searches them for the firmware update title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.tvUserGuideTitle);
            shown |= userGuide.getString(R.string.firmware_update).contentEquals(t.getText());
        }
        assertTrue(shown);
    }
}
