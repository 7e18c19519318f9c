package com.dc.kailash.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dc.angry.utils.sp.PreferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: the launcher activity's relaunch check and its stored overseas protocol verdict. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private static ActivityController<StartupActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartupActivity.class, intent);
    }

    @Test
    public void storedVerdictZeroEntersGameAndRelaunchOverRunningTaskFinishes() {
        PreferManager.set("is_request_in_eea_or_unknown", 0);
        StartupActivity startup = launch().setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(KailashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());

        ActivityController<StartupActivity> relaunch = launch();
        shadowOf(relaunch.get()).setIsTaskRoot(false);
        StartupActivity again = relaunch.setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
