/*
 * Drives the launcher activity through Robolectric from a launcher intent and checks where it
 * goes. The value stored under is_request_in_eea_or_unknown picks the path: 0 goes straight to the
 * game activity and 1 shows a protocol dialog first. Each test writes that value before setup,
 * because the activity acts on it during setup. The deep-link test swaps a lazily held launcher
 * model on the shared ThirdParamsCallHelp instance by reflection. It puts the old delegate back in
 * a finally block, so later tests in the same process see the configured model.
 */
package com.dc.kailash.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dc.angry.abstraction.ThirdParamsCallHelp;
import com.dc.angry.utils.sp.PreferManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** The launcher activity's relaunch check, its stored overseas protocol verdict, the protocol page and launcher model 1. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * Builds the activity but does not create it, so a caller can change shadow state such as
     * isTaskRoot before setup runs the lifecycle.
     */
    private static ActivityController<StartupActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartupActivity.class, intent);
    }

    @Test
    public void storedVerdictZeroEntersGameAndRelaunchOverRunningTaskFinishes() {
        // Under 0 the activity skips the protocol page, starts the game activity and finishes
        // itself.
        PreferManager.set("is_request_in_eea_or_unknown", 0);
        StartupActivity startup = launch().setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(KailashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(startup.isFinishing());

        ActivityController<StartupActivity> relaunch = launch();
        // Marking the second instance as not the task root makes it a relaunch over a running
        // task: it must finish without starting anything.
        shadowOf(relaunch.get()).setIsTaskRoot(false);
        StartupActivity again = relaunch.setup().get();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void protocolPageAgreeEntersGameAndDeclineExits() {
        // Runs the same flow once for each button, setting the preference again each round so both
        // rounds begin on the protocol page.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            PreferManager.set("is_request_in_eea_or_unknown", 1);
            StartupActivity startup = launch().setup().get();
            // Runs the work queued during setup, such as showing the dialog, before the latest
            // dialog is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(startup).getNextStartedActivity();
            // Only agreeing starts another activity; either button ends with the activity
            // finishing.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, next != null);
            assertTrue(startup.isFinishing());
        }
    }

    @Test
    public void launcherModelOneHandsDeepLinkToRunningGame() throws Exception {
        PreferManager.set("is_request_in_eea_or_unknown", 0);
        KailashActivity game = Robolectric.buildActivity(KailashActivity.class).setup().get();
        // This is the backing field of a Kotlin lazy delegate, so it is replaced below with an
        // already-initialized Lazy holding 1 rather than a plain int.
        Field model = ThirdParamsCallHelp.class.getDeclaredField("launcherModel$delegate");
        model.setAccessible(true);
        // Kept so the finally block can restore the configured delegate.
        Object configured = model.get(ThirdParamsCallHelp.Companion.getInstance());
        model.set(ThirdParamsCallHelp.Companion.getInstance(), kotlin.LazyKt.lazyOf(1));
        try {
            Uri link = Uri.parse("vikingard://event?id=7");
            StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
            // With model 1 and a game activity already running, the deep link goes into that
            // activity's intent instead of starting a new activity.
            assertNull(shadowOf(startup).getNextStartedActivity());
            assertTrue(startup.isFinishing());
            assertEquals(link, game.getIntent().getData());
        } finally {
            model.set(ThirdParamsCallHelp.Companion.getInstance(), configured);
        }
    }
}
