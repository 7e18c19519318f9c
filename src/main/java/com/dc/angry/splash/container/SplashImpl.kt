/*
 * Shows a queue of splash elements (PNG or JPG images, GIFs, MP4 videos) one at a time in a black
 * full-screen FrameLayout laid over the activity's decor view, can play a list of raw audio
 * resources alongside, and then runs the game-start callback. addSplashElements turns each element
 * into a deferred show action, and showCurrent runs them by currentIndex, handing each one a
 * completion action that fades its view out and moves on. Animator, Glide and MediaPlayer
 * listeners drive the chain, so each step continues from a callback rather than from a loop.
 * setGameStartCallback should come before addSplashElements, and stop tears the overlay and audio
 * down on the UI thread.
 */
package com.dc.angry.splash.container

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dc.angry.abstraction.impl.log.AKLogger
import com.dc.angry.base.arch.action.Action0
import com.dc.angry.base.arch.action.Action1
import com.dc.angry.base.arch.action.Action2
import com.dc.angry.splash.entities.AudioElement
import com.dc.angry.splash.entities.SplashElement
import com.dc.angry.splash.util.SplashResourceUtils
import java.io.File

class SplashImpl(private val activity: Activity) : SplashContainer {

    /**
     * Overlay holding the element views; non-null exactly while the splash is attached, which is
     * what isShowing reports.
     */
    private var rootLayout: FrameLayout? = null
    private var gameStartCallback: Action0? = null
    /**
     * Each entry shows one element when called with the action to run once that element has
     * finished its own display phase.
     */
    private val splashActions = ArrayList<Action1<Action2<View, SplashElement>>>()
    /**
     * Index into splashActions of the element being shown; a value past the last index means the
     * sequence is over.
     */
    private var currentIndex = 0
    /**
     * Set by addSplashElements, so stop can tell a splash that never began from one that already
     * ended.
     */
    private var started: Boolean = false
    private var audioPlayer: MediaPlayer? = null
    /**
     * Position in audioList of the track playing; stays -1 until playAudios gets a non-empty list.
     */
    private var audioIndex: Int = -1
    private var audioList: List<AudioElement>? = null
    private var nextCallback: Action0? = null


    override fun setGameStartCallback(gameAction: Action0) {
        AKLogger.debug("$TAG setGameStartCallback gameAction = $gameAction")
        this.gameStartCallback = gameAction
    }

    /**
     * A null list still builds the overlay: no actions are added, so showCurrent sees index 0 past
     * the last index -1, removes the overlay and starts the game. An empty list skips the overlay
     * and starts the game directly.
     */
    override fun addSplashElements(splashList: List<SplashElement>?) {
        this.started = true
        if (splashList == null || splashList.isNotEmpty()) {
            rootLayout = FrameLayout(activity)
            val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            rootLayout?.setBackgroundColor(Color.BLACK)
            rootLayout?.layoutParams = layoutParams
            // Adding to the decor view lays the overlay above the activity's whole content without
            // changing its layout.
            val decorView = activity.window.decorView as ViewGroup
            decorView.addView(rootLayout)
            if (splashList != null) {
                for (element: SplashElement in splashList) {
                    val currentSplashAction = createAction(element)
                    // Elements with an unknown type or an unavailable resource give null and are
                    // dropped, so indices count only showable elements.
                    if (currentSplashAction != null) {
                        splashActions.add(currentSplashAction)
                        AKLogger.debug("$TAG addSplashAction element = ${JSON.toJSONString(element)}" +
                                ", currentSplashAction = $currentSplashAction")
                    }
                }
            }
            showCurrent()
        } else {
            gameStartCallback?.let {
                it.call()
            }
        }
    }

    /**
     * The type match is exact and case-sensitive; for example "PNG" or "jpeg" gives null and the
     * element is skipped.
     */
    private fun createAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        return when (element.splash_type) {
            "png" -> createImageAction(element)
            "jpg" -> createImageAction(element)
            "gif" -> createGifAction(element)
            "mp4" -> createVideoAction(element)
            else -> null
        }
    }

    /**
     * The TextureView and MediaPlayer are created here, but playback starts only once the view is
     * attached and its surface becomes available.
     */
    private fun createVideoAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        if (!SplashResourceUtils.isResourceAvailable(element, activity)) return null

        // TextureView only renders in a hardware-accelerated window.
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        val textureView = TextureView(activity.applicationContext)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        textureView.layoutParams = layoutParams

        val mediaPlayer = MediaPlayer()

        return Action1<Action2<View, SplashElement>> { action ->
            textureView.surfaceTextureListener = VideoSurfaceListener(mediaPlayer, action, textureView, element, this@SplashImpl)
            rootLayout?.addView(textureView)
            AKLogger.debug("$TAG getVideoSplashAction addView.")
        }
    }

    /**
     * Glide starts loading now, while the actions are built, so later images can be ready before
     * their turn. The completion action runs when the fade-in ends.
     */
    private fun createImageAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        if (!SplashResourceUtils.isResourceAvailable(element, activity)) return null

        val imageView = ImageView(activity.applicationContext)
        Glide.with(activity)
                .load(if (SplashResourceUtils.isRemoteResource(element)) SplashResourceUtils.getLocalUri(element) else SplashResourceUtils.getRawResourceId(element, activity))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(imageView)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(Color.WHITE)

        return Action1 { action ->
            rootLayout?.addView(imageView)
            fadeIn(element, imageView, action)
        }
    }

    /**
     * The GIF is loaded only when shown, and the fade-in gets no completion action;
     * GifRequestListener runs it after one loop of the animation or when loading fails.
     */
    private fun createGifAction(element: SplashElement): Action1<Action2<View, SplashElement>>? {
        if (!SplashResourceUtils.isResourceAvailable(element, activity)) return null

        val imageView = ImageView(activity.applicationContext)
        return Action1<Action2<View, SplashElement>> { action ->
            Glide.with(imageView)
                    .asGif()
                    .load(if (SplashResourceUtils.isRemoteResource(element)) SplashResourceUtils.getLocalUri(element) else SplashResourceUtils.getRawResourceId(element, activity))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(GifRequestListener(action, imageView, element))
                    .into(imageView)
            rootLayout?.addView(imageView)
            fadeIn(element, imageView, null)
        }
    }

    /**
     * Runs the action at currentIndex, or closes the splash and starts the game when the index has
     * passed the end. With three actions, indices 0 and 1 advance through showElementThenAdvance
     * and index 2 finishes through showLastElement.
     */
    private fun showCurrent() {
        if (currentIndex > splashActions.size - 1) {
            AKLogger.error("$TAG showNext error mCurrentIndex = $currentIndex is more than mSplashActionList size.")

            val decorView = activity.window.decorView as ViewGroup
            decorView.removeView(rootLayout)
            rootLayout = null

            gameStartCallback?.let {
                it.call()
            }
        } else {
            AKLogger.debug("$TAG mCurrentIndex = $currentIndex, size = ${splashActions.size}")

            val achieveAction = if (currentIndex == splashActions.size - 1) {
                Action2<View, SplashElement> { targetView, element -> showLastElement(targetView, element) }
            } else {
                Action2<View, SplashElement> { targetView, element -> showElementThenAdvance(targetView, element) }
            }

            splashActions[currentIndex].call(achieveAction)
        }
    }

    /**
     * The last element fades out and then the whole overlay is removed, instead of showing a next
     * element.
     */
    private fun showLastElement(targetView: View, element: SplashElement) {
        nextCallback = Action0 {
            finishSplash(targetView)
        }
        fadeOut(element, targetView, nextCallback!!)
    }

    /**
     * Bumping currentIndex past the end keeps the index consistent with a finished sequence;
     * stopping the audio here ends any background track together with the splash.
     */
    private fun finishSplash(targetView: View) {
        currentIndex += 1
        rootLayout?.removeView(targetView)
        val decorView = activity.window.decorView as ViewGroup
        decorView.removeView(rootLayout)
        rootLayout = null
        gameStartCallback?.let {
            it.call()
        }
        audioPlayer?.stop()
        audioPlayer?.release()
    }

    /**
     * Fade out the current element, then show the next one.
     * @param currentView: The view of the current element.
     * @param currentElement: The element info of the current view.
     * */
    private fun showElementThenAdvance(currentView: View, currentElement: SplashElement) {
        fadeOut(currentElement, currentView, Action0 {
            currentIndex += 1
            rootLayout?.removeView(currentView)
            showCurrent()
        })
    }

    /**
     * Fade in the view, then call the fade-out action when fading in ends.
     * @param element: The element whose fade-in time is used; passed on to the action.
     * @param targetView: The view to be faded in.
     * @param fadeOutAction: The action of fading out.
     * */
    private fun fadeIn(element: SplashElement, targetView: View, fadeOutAction: Action2<View, SplashElement>?) {
        val animator = ObjectAnimator.ofFloat(targetView, View.ALPHA.name, 0f, 1f)
        // Times are in seconds and are turned into milliseconds; for example 0.5 becomes 500.
        animator.duration = (element.fadein_time * 1000).toLong()
        animator.addListener(FadeInListener(fadeOutAction, targetView, element))
        animator.start()
    }

    /**
     * The start delay keeps the view fully visible for the element's duration before fading. With
     * duration 2.0 and fadeout_time 0.5, the fade starts after 2000 ms and lasts 500 ms, and only
     * then does action run.
     */
    private fun fadeOut(element: SplashElement, targetView: View, action: Action0) {
        val animator = ObjectAnimator.ofFloat(targetView, View.ALPHA.name, 1f, 0f)
        animator.duration = (element.fadeout_time * 1000).toLong()
        animator.addListener(FadeOutListener(action))
        animator.startDelay = (element.duration * 1000).toLong()
        animator.start()
    }

    /**
     * Only the first track is started here; the completion listener in playAudio walks the rest of
     * the list. A first entry with no resource_name plays nothing at all.
     */
    override fun playAudios(audios: List<AudioElement>?) {
        if (audios == null || audios.isEmpty()) return
        audioList = audios
        audioIndex = 0
        val audioPath = audios[audioIndex].resource_name
        if (audioPath != null) {
            playAudio(audioPath)
        }
    }

    /**
     * Any earlier player is released before a new one takes its place. prepare runs synchronously,
     * so the raw resource is ready before start.
     */
    private fun playAudio(audioPath: String) {
        audioPlayer?.release()
        val player = MediaPlayer()
        val resId = getRawResourceId(audioPath)
        // The android.resource URI names the raw resource by its numeric id inside this app's
        // package.
        val startAudioUri = Uri.parse("android.resource://" + activity.packageName + "/" + resId)

        player.setDataSource(activity.applicationContext, startAudioUri)
        player.prepare()
        player.start()
        // Each completed track advances audioIndex and plays the next one. An entry without a
        // resource_name ends the chain with that player unreleased, and after the last track the
        // player is released and cleared.
        player.setOnCompletionListener {
            ++audioIndex
            if (audioIndex < audioList!!.size) {
                audioList!![audioIndex].resource_name?.let {
                    playAudio(it) }

            } else {
                audioPlayer?.release()
                audioPlayer = null
            }
        }
        audioPlayer = player
    }

    override fun isShowing(): Boolean {
        return rootLayout != null
    }

    /**
     * Runs when the overlay is still showing, or when addSplashElements was never called, so the
     * game callback can still fire.
     */
    override fun stop() {
        if (isShowing() || !started) {
            // View removal and the callback must run on the UI thread, because stop may be called
            // from another thread.
            activity.runOnUiThread(dismissSplash())
        }
    }

    private fun dismissSplash(): Runnable {
        return Runnable {
            val decorView = activity.window.decorView as ViewGroup
            if (rootLayout != null) {
                for (i: Int in 0 until rootLayout!!.childCount) {
                    rootLayout!!.getChildAt(i).clearAnimation()
                }
                // The overlay is hidden and emptied before it is detached from the decor view.
                rootLayout!!.visibility = View.GONE
                rootLayout!!.removeAllViews()
                decorView.removeView(rootLayout)
            }
            rootLayout = null
            audioPlayer?.stop()
            audioPlayer?.release()
            audioPlayer = null

            // The callback is cleared after it runs, so a later stop does not start the game a
            // second time through this path.
            gameStartCallback?.let { it.call() }
            gameStartCallback = null
        }
    }

    /**
     * No-op base for the listeners below, so that each one overrides only onAnimationEnd. For an
     * ObjectAnimator, onAnimationEnd also fires after a cancel.
     */
    abstract class AnimatorAdapter : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    }

    class GifRequestListener(
            private val action: Action2<View, SplashElement>,
            private val view: ImageView,
            private val element: SplashElement
    ) : RequestListener<GifDrawable> {
        /**
         * A failed load still reports the element as done, so the sequence continues past a broken
         * GIF. Returning false lets Glide go on with its own failure handling.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
            action.call(view, element)
            return false
        }

        override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            // One loop only, so onAnimationEnd fires and the element can move to its fade-out.
            resource?.setLoopCount(1)
            resource?.registerAnimationCallback(GifAnimationCallback(action, view, element))
            return false
        }

        class GifAnimationCallback(
                private val action: Action2<View, SplashElement>,
                private val view: ImageView,
                private val element: SplashElement
        ) : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                action.call(view, element)
            }
        }
    }

    class FadeOutListener(
            private val action: Action0
    ) : AnimatorAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            action.call()
        }
    }

    class FadeInListener(
            private val action: Action2<View, SplashElement>?,
            private val view: View,
            private val element: SplashElement
    ) : AnimatorAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            action?.call(view, element)
        }
    }

    /**
     * Starts video playback once the TextureView's surface exists and reports the element as done
     * when playback completes or setup throws.
     */
    class VideoSurfaceListener(private val player: MediaPlayer, private val action: Action2<View, SplashElement>, private val view: TextureView, private val element: SplashElement, private val impl: SplashImpl) : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            AKLogger.debug("$TAG onSurfaceTextureAvailable width = $width, height = $height, surface = $surface")
            // Any failure in setting up the player ends this element at once, and the sequence
            // moves to the next one.
            try {
                with(impl) {
                    player.setDataSource(activity.applicationContext, SplashResourceUtils.getDisplayUri(element, activity))
                    player.setSurface(Surface(surface))
                    // The video track is muted, so only audio from playAudios is heard.
                    player.setVolume(0.0f, 0.0f)
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    player.prepare()
                    // prepare has already returned by this point, so this listener is set only
                    // after preparation.
                    player.setOnPreparedListener { notifyPrepared(it) }
                    player.setOnCompletionListener { notifyCompletion(action, view, element, it) }
                    // Called after prepare, when the video's width and height are known; the
                    // view's size is already set because its surface exists.
                    fitVideoToView(view, player)
                    player.start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                action.call(view, element)

            }

        }

        private fun SplashImpl.notifyCompletion(action: Action2<View, SplashElement>, view: TextureView, element: SplashElement, player: MediaPlayer?) {
            AKLogger.debug("$TAG onCompletion mediaplayer = $player")
            action.call(view, element)
        }

        private fun SplashImpl.notifyPrepared(player: MediaPlayer?) {
            AKLogger.debug("$TAG onPrepared mediaplayer = $player")
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            AKLogger.debug("$TAG onSurfaceTextureDestroyed surface = $surface")
            // The player is released together with the surface; returning true lets the
            // TextureView release the SurfaceTexture itself.
            player.release()
            return true
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            AKLogger.debug("$TAG onSurfaceTextureSizeChanged width = $width, height = $height, surface = $surface")
        }
    }

    /**
     * Looks up a raw resource by the file's base name without its extension; for example
     * "sounds/intro.mp3" gives "intro". A name with no dot makes substring throw, and an unknown
     * name gives id 0.
     */
    private fun getRawResourceId(assetName: String): Int {
        val resources = activity.resources
        return resources.getIdentifier(
                File(assetName.trim()).name.substring(0, File(assetName.trim()).name.lastIndexOf(".")),
                "raw",
                activity.packageName)
    }

    /**
     * Scales the video to fit inside the view with its aspect ratio kept, and centres it. For a
     * 1080x1920 view and a 1920x1080 video, targetHeight is 1080/1920*1080 = 607.5. Because 1920 >
     * 607, the result is 1080x607 with a vertical offset of (1920-607)/2 = 656.
     */
    private fun fitVideoToView(textureView: TextureView, mediaPlayer: MediaPlayer) {
        val width = textureView.width
        val height = textureView.height
        val videoWidth = mediaPlayer.videoWidth
        val videoHeight = mediaPlayer.videoHeight
        var targetHeight = videoHeight / videoWidth.toDouble()
        targetHeight *= width
        var newHeight: Int
        var newWidth: Int
        if (height > targetHeight.toInt()) {
            newHeight = targetHeight.toInt()
            newWidth = width
        } else {
            newHeight = height
            newWidth = (newHeight / (videoHeight / videoWidth.toDouble())).toInt()
        }
        val targetXDelta = (width - newWidth) / 2
        val targetYDelta = (height - newHeight) / 2

        val matrix = Matrix()
        textureView.getTransform(matrix)
        // setScale replaces the matrix contents and scales about the top-left corner, so the
        // translation applied after it moves the scaled video to the centre.
        matrix.setScale(newWidth / width.toFloat(), newHeight / height.toFloat())
        matrix.postTranslate(targetXDelta.toFloat(), targetYDelta.toFloat())
        textureView.setTransform(matrix)
    }

    companion object {
        const val TAG = "SplashImpl"
    }
}
