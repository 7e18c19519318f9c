/*
 * Drives a DCCheckBoxView with real touch events and checks three things: its drawable, the values
 * its check listener reports, and its saved state. The box starts with the unselected image. Two
 * quick taps give one report. The checked state survives a save and restore into a new box that
 * has the same id. After 400 ms, a disabled box shows the unselected image and ignores a tap, and
 * once re-enabled it unchecks on a tap.
 */
package com.dc.angry.abstraction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.dc.angry.api.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The checkbox as a user taps it (touch events, so a disabled box gets no click). */
@RunWith(RobolectricTestRunner.class)
public class DCCheckBoxViewTest {

    /**
     * Identifies the current image by the resource id that Robolectric records for the drawable,
     * so assertions can compare it with R.mipmap ids.
     */
    private static int image(DCCheckBoxView box) {
        return shadowOf(box.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends a down and an up at the same instant and point (1,1), then runs the main looper, so
     * that click work posted by the view runs before the caller asserts.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapTogglesOnceWithin400msKeepsStateAndIsIgnoredWhileDisabled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> reports = new ArrayList<>();
        DCCheckBoxView box = new DCCheckBoxView(activity);
        box.setId(7);
        box.setOnCheckListener(v -> reports.add(v.isChecked()));
        activity.setContentView(box);
        assertEquals(R.mipmap.dc_box_nomol, image(box));
        tap(box);
        // The second tap falls in the same moment as the first, so the list must still hold only
        // one report, true.
        tap(box);
        assertEquals(List.of(true), reports);
        assertEquals(R.mipmap.dc_box_select, image(box));

        // State is saved and restored by view id, so the new box must also get id 7 or the saved
        // state would not be matched to it.
        SparseArray<Parcelable> saved = new SparseArray<>();
        box.saveHierarchyState(saved);
        DCCheckBoxView restored = new DCCheckBoxView(activity);
        restored.setId(7);
        restored.setOnCheckListener(v -> reports.add(v.isChecked()));
        activity.setContentView(restored);
        restored.restoreHierarchyState(saved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(restored.isChecked());
        assertEquals(R.mipmap.dc_box_select, image(restored));

        // Waits past the 400 ms window so that the later taps count as new taps.
        Thread.sleep(400);
        restored.setEnable(false);
        tap(restored);
        // The disabled tap added no report, and the disabled box shows the unselected image.
        assertEquals(R.mipmap.dc_box_nomol, image(restored));
        restored.setEnable(true);
        tap(restored);
        assertEquals(List.of(true, false), reports);
        assertEquals(R.mipmap.dc_box_nomol, image(restored));
    }
}
