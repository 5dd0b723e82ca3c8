package com.honeywell.printset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_splash, null);
        assertTrue(root instanceof FrameLayout);
        assertEquals("com.honeywell.printset",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}
