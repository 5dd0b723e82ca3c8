/*
 * Checks under Robolectric that the app's compiled resources resolve. It inflates the splash
 * layout and checks its root view class and the package name. It also checks that every string and
 * icon name PrinterStatus gives for run-time lookup has a resource behind it.
 */
package com.honeywell.printset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's resources reach Robolectric through aapt's R and resource package. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void splashLayoutInflatesFromAaptResources() {
        // With a null parent, inflate returns the layout's own top view, so the instanceof check
        // sees activity_splash's root element itself.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_splash, null);
        assertTrue(root instanceof FrameLayout);
        assertEquals("com.honeywell.printset",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The home screen, scan list and status notification look these names up at run time. */
    @Test
    public void namesLookedUpAtRunTimeExist() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        for (PrinterStatus status : PrinterStatus.values()) {
            // getIdentifier returns 0 when no resource has that name and type, so a nonzero id
            // proves the string exists; the status's enum name is the failure message.
            assertNotEquals(status.name(), 0, res.getIdentifier(status.getDescription(), "string", pkg));
            // An empty icon name means the status has no icon, so only non-empty names are looked
            // up.
            if (!status.getIcon().isEmpty()) {
                assertNotEquals(status.name(), 0, res.getIdentifier(status.getIcon(), "drawable", pkg));
            }
        }
        // The settings editor's last fallback icon.
        assertNotEquals(0, res.getIdentifier("menu_system_settings", "drawable", pkg));
    }
}
