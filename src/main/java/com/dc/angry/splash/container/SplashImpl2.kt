/*
 * Plays a queue of full-screen image splashes on an overlay added to the activity's decor view,
 * then tears the overlay down and runs a stored game-start callback. addSplashElements turns each
 * png or jpg element whose resource is available into a deferred action, then starts showNext,
 * which runs the action at currentIndex with a fade-out step chosen by position. Each action adds
 * its ImageView and fades it in. The end of the fade-in triggers the fade-out, whose end either
 * removes the view and advances to the next splash or, for the last one, calls finishOnUiThread.
 * setGameStartCallback can end the sequence early, and a non-null rootLayout is what marks the
 * sequence as showing.
 */
package com.dc.angry.splash.container

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.action.Action2
import com.dc.angry.splash.entities.AudioElement
import com.dc.angry.splash.entities.SplashElement
import com.dc.angry.splash.util.SplashResourceUtils

class SplashImpl2 constructor(private val activity: Activity) : SplashContainer {

    companion object {
        const val TAG = "VikingardSplashImpl";
    }

    /**
     * Overlay holding the splash views; set in addSplashElements and nulled in finishOnUiThread,
     * which is what isShowing reports.
     */
    private var rootLayout: FrameLayout? = null;
    /**
     * Stored by setGameStartCallback while splashes may still be up; finishOnUiThread takes it and
     * runs it once.
     */
    private var gameStartCallback: Action0? = null;
    /**
     * Each entry, when called, adds its view and starts its fade-in, passing on the given Action2
     * to run when the fade-in ends.
     */
    private val splashActions = mutableListOf<Action1<Action2<View, SplashElement>>>();
    private var nextCallback: Action0? = null;
    /**
     * Index into splashActions of the splash being shown; each fade-out end bumps it before the
     * next step.
     */
    private var currentIndex: Int = 0;
    /**
     * Lets setGameStartCallback tell a finished sequence from one that has not begun.
     */
    private var started: Boolean = false;

    @Synchronized
    override fun addSplashElements(splashList: List<SplashElement>?) {
        // Set before the empty check, so an empty list still counts as started and a later
        // setGameStartCallback runs at once.
        started = true;
        // Only an empty list returns here; a null list still gets an overlay and no actions, and
        // showNext then finishes because index 0 exceeds size minus one, which is -1.
        if (splashList != null && splashList.isEmpty()) {
            return;
        }
        rootLayout = FrameLayout(activity);
        val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout?.setBackgroundColor(Color.TRANSPARENT);
        rootLayout?.layoutParams = layoutParam;
        (activity.window.decorView as ViewGroup).addView(rootLayout);
        // Elements with unsupported types or unavailable resources yield null and are skipped, so
        // indices count only usable splashes.
        splashList?.forEach {
            createAction(it)?.apply {
                splashActions.add(this);
                AKLogger.debug("$TAG addSplashAction element = ${JSON.toJSONString(it)}, currentSplashAction = $this");
            };
        };
        showNext();
    }

    override fun isShowing(): Boolean {
        return rootLayout != null;
    }

    override fun playAudios(audios: List<AudioElement>?) {
    }

    private fun showNext() {
        // With 3 actions the last index is 2; index 3, or any index when there are no actions,
        // tears down instead of showing.
        if (currentIndex > (splashActions.size - 1)) {
            AKLogger.error("$TAG showNext error mCurrentIndex = $currentIndex is more than mSplashActionList size.");
            finishOnUiThread();
            return;
        }
        AKLogger.debug("$TAG mCurrentIndex = $currentIndex, size = ${splashActions.size}");
        // The last splash finishes after fading out; earlier ones are removed and the next one is shown.
        val doAction: Action2<View, SplashElement> =
                if (currentIndex == (splashActions.size - 1)) {
                    Action2<View, SplashElement> { givenView, givenElement ->
                        nextCallback = Action0 {
                            currentIndex++;
                            finishOnUiThread();
                        };
                        // nextCallback is assigned just above, so the non-null assertion holds.
                        fadeOut(givenElement, givenView, nextCallback!!);
                    }
                } else {
                    Action2<View, SplashElement> { givenView, givenElement ->
                        fadeOut(givenElement, givenView, Action0 {
                            currentIndex++;
                            // The finished view is removed before the next one is added, keeping
                            // one splash in the overlay at a time.
                            rootLayout?.removeView(givenView);
                            showNext();
                        });
                    }
                };
        // The chosen Action2 runs only after this splash's fade-in ends.
        splashActions[currentIndex].call(doAction);
    }


    private fun createAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        // Matched case-sensitively; a null or other type falls through to null and the element is
        // dropped.
        return when (element.splash_type) {
            "png",
            "jpg" -> {
                createImageAction(element);
            }
            else -> {
                null;
            }
        }
    }


    @Synchronized
    override fun setGameStartCallback(gameAction: Action0) {
        AKLogger.debug("$TAG setGameStartCallback gameAction = $gameAction");
        // Not showing after a start means the splashes already ended or none were usable, so the
        // game starts now on the caller's thread; otherwise the callback is stored and the overlay
        // torn down early.
        if (!isShowing() && started) {
            gameAction.call();
            return;
        }
        this.gameStartCallback = gameAction;
        finishOnUiThread();
    }


    override fun stop() {

    }


    @Synchronized
    fun finishOnUiThread() {
        // Teardown is posted to the UI thread, so the callback may run after this method returns.
        activity.runOnUiThread {
            val parent = activity.window.decorView as ViewGroup;
            rootLayout?.apply {
                childCount.let {
                    for (index in 0 until it) {
                        getChildAt(index).clearAnimation();
                    }
                }
                visibility = View.GONE;
                removeAllViews();
                parent.removeView(this);
            };
            // Uses the same monitor as the @Synchronized methods.
            val callback = synchronized(this@SplashImpl2) {
                rootLayout = null;
                // Taken and cleared together so each stored callback runs at most once.
                val taken = gameStartCallback;
                gameStartCallback = null;
                taken
            };
            callback?.call();
        };
    }


    private fun fadeIn(element: SplashElement, targetView: View, fadeOutAction: Action2<View, SplashElement>?) {
        val animator = ObjectAnimator.ofFloat(targetView, "alpha", 0F, 1F);
        // Times are in seconds, so a fadein_time of 0.5 gives 500 ms.
        animator.duration = (element.fadein_time * 1000).toLong();
        val animatorListener = object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                fadeOutAction?.call(targetView, element);
            }
        }
        animator.addListener(animatorListener);
        animator.start();
    }

    /**
     * No-op callbacks, so the fade listeners override only onAnimationEnd.
     */
    abstract class SimpleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    private fun fadeOut(element: SplashElement, targetView: View, action: Action0) {
        val animator = ObjectAnimator.ofFloat(targetView, "alpha", 1F, 0F);
        animator.duration = (element.fadeout_time * 1000).toLong();
        val animatorListener = object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                action.call();
            }
        }
        animator.addListener(animatorListener);
        // The view stays fully visible for duration seconds first; with duration 2 and
        // fadeout_time 0.5, the fade ends 2500 ms after the fade-in ended.
        animator.startDelay = (element.duration * 1000).toLong();
        animator.start();
    }

    private fun createImageAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        if (!SplashResourceUtils.isResourceAvailable(element, activity)) {
            return null;
        }
        // The load happens when elements are added, so every image is requested before the first
        // one shows.
        val targetView = ImageView(activity.applicationContext);
        Glide.with(activity)
                .load(if (SplashResourceUtils.isRemoteResource(element)) {
                    SplashResourceUtils.getLocalUri(element);
                } else {
                    SplashResourceUtils.getRawResourceId(element, activity);
                })
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(targetView);
        targetView.scaleType = ImageView.ScaleType.FIT_CENTER;
        targetView.setBackgroundColor(Color.WHITE);
        // The view joins the overlay only when showNext calls this action, so splashes appear one
        // at a time.
        return Action1<Action2<View, SplashElement>> { action ->
            rootLayout?.addView(targetView);
            fadeIn(element, targetView, action);
        }
    }


}
