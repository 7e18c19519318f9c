/*
 * Shows a sequence of full-screen splash images, gifs or videos over the Unity player, as listed
 * in the splash.json asset, then removes a black mask and reports completion to the game's
 * ISplashCallback. start builds one action per config entry into mSplashList and runs the first
 * through nextSplash, which uses mCurrent as the position in the list. Each action adds its view,
 * fades it in or plays it, and then hands its view and element to a completion that nextSplash
 * supplies. That completion fades the view out, advances mCurrent and starts the next action. The
 * last splash fades out only after gameReady has been called, or after about 20 seconds of
 * polling, and then unitySendMessage finishes the sequence.
 */
package com.dc.splash;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dc.kailash.cross.ISplash;
import com.dc.kailash.cross.ISplashCallback;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DcSplash implements ISplash {
    final String TAG = "DcSplash";

    private final UnityPlayer mUnityPlayer;
    private final Activity mActivity;
    /**
     * Each entry adds one splash view and, once that splash's display is over, passes its view and
     * element to the completion it is given.
     */
    private ArrayList<Action1<Action2<View, SplashElement>>> mSplashList = new ArrayList<>();
    /**
     * Index of the splash now showing; it moves on only after a fade-out ends.
     */
    private int mCurrent = 0;
    /**
     * Stays null when start found no config, and gameReady reads that as nothing to wait for.
     */
    private FrameLayout mMask;
    /**
     * Set by gameReady; only the last splash waits on it.
     */
    private boolean mGameReady;
    private ISplashCallback mSplashCallback;
    /**
     * Set by unitySendMessage, so that a gameReady arriving later completes at once.
     */
    private boolean isFinish = false;

    public DcSplash(Activity activity, UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        mActivity = activity;
    }

    /**
     * Keeps the callback for unitySendMessage to call, and completes at once when no mask was ever
     * added or the sequence has already finished.
     */
    @Override
    public void gameReady(ISplashCallback callback) {
        mGameReady = true;
        mSplashCallback = callback;
        if (mMask == null || isFinish) {
            callback.OnComplete();
        }
    }

    /**
     * Runs once the last splash has faded: removes the mask and marks the sequence finished, so a
     * gameReady that comes after the wait ran out is answered at once.
     */
    public void unitySendMessage() {
        mUnityPlayer.removeView(mMask);
        isFinish = true;
        // Null here when the polling timed out before gameReady arrived.
        if (mSplashCallback != null) {
            mSplashCallback.OnComplete();
            // Cleared after use so a stored callback is not called a second time from here.
            mSplashCallback = null;
        } else {
            Log.i(TAG, "unity splash callback is null, remove mask and exit");
        }
    }

    /**
     * Reads the config, covers the Unity view with the black mask, builds one action per entry and
     * runs the first one.
     */
    @Override
    public void start() {
        List<SplashElement> configs = getSplashConfig();
        // Returning before the mask is made leaves mMask null, so a later gameReady completes
        // straight away.
        if (configs == null||configs.size()==0) {
            Log.e(TAG, "Don't find splash config!");
            return;
        }
        mMask = new FrameLayout(mActivity);
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMask.setBackgroundColor(Color.BLACK);
        mMask.setLayoutParams(maskParams);
        mUnityPlayer.addView(mMask);
        // An exception here stops the loop but keeps the actions already built; a null splash_type
        // throws in the switch, and so does a resource name without a dot.
        try {
            int size = configs.size();
            for (int i = 0; i < size; i++) {
                SplashElement element = configs.get(i);
                Action1<Action2<View, SplashElement>> splashAction = getSplashAction(element.splash_type, element);
                if (splashAction != null) {
                    mSplashList.add(splashAction);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no entry had a known type, the mask is removed at once and any waiting callback is
        // told.
        if (mSplashList.isEmpty()) {
            unitySendMessage();
            return;
        }
        nextSplash();
    }

    /**
     * Runs the action at mCurrent; the completion it passes fades the view out, advances mCurrent
     * and then starts the next action or finishes the sequence.
     */
    public void nextSplash() {
        int size = mSplashList.size();
        Action1<Action2<View, SplashElement>> action;
        // get throws once mCurrent is past the end, and the chain then stops quietly.
        try {
            action = mSplashList.get(mCurrent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // With three splashes only index 2 takes this branch, because the last splash must wait
        // for the game before it fades out.
        if (mCurrent == size - 1) {
            action.Invoke((view, element) -> {
                if (mGameReady) {
                    setFadeOutAnimator(element, view, () -> {
                        // The next splash is started before this faded view is removed, so the
                        // screen is never left without a splash view.
                        mCurrent++;
                        unitySendMessage();
                        mUnityPlayer.removeView(view);
                    });
                } else {
                    // The game is not ready yet, so polling takes over the fade-out.
                    checkGameReady(view, element);
                }
            });
        } else {
            action.Invoke((view, element) -> {
                setFadeOutAnimator(element, view, () -> {
                    mCurrent++;
                    nextSplash();
                    mUnityPlayer.removeView(view);
                });
            });
        }

    }

    /**
     * Polls every 100 ms on a Timer thread, starting after 100 ms; the check sees times at 201 on
     * the 202nd run, so the timeout fires after about 20.2 s.
     */
    private void checkGameReady(View view, SplashElement splashElement) {
        // An array so the anonymous TimerTask can change the counter.
        final int[] times = {0};
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mGameReady || times[0] > 200) {
                    // Timer tasks run off the UI thread, so the animation and the view removal are
                    // posted to the view's thread.
                    view.post(() -> {
                        setFadeOutAnimator(splashElement, view, () -> {
                            mCurrent++;
                            unitySendMessage();
                            mUnityPlayer.removeView(view);
                        });
                    });
                    // Cancelling inside run lets only this run finish, so the fade-out is posted
                    // once.
                    timer.cancel();
                }
                times[0]++;
            }
        }, 100, 100);
    }


    /**
     * Joins the lines of assets/splash.json and parses them as an array of SplashElement; a parse
     * error is printed and gives null, which start treats as no config.
     */
    private List<SplashElement> getSplashConfig() {
        StringBuffer buffer = new StringBuffer();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(mActivity.getAssets().open("splash.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                // Line breaks are dropped; JSON needs none between tokens.
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bf != null) bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        List<SplashElement> elements = null;
        try {
            elements = JSON.parseArray(buffer.toString(), SplashElement.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elements;
    }

    /**
     * Matches the type text case-sensitively; any other type gives null, and start skips that
     * entry.
     */
    private Action1<Action2<View, SplashElement>> getSplashAction(String type, SplashElement element) {
        switch (type) {
            case "png":
            case "jpg":
                return getImageSplashAction(element);
            case "gif":
                return getGifSplashAction(element);
            case "mp4":
                return getVideoSplashAction(element);
        }
        return null;
    }

    /**
     * Builds the splash action for a static image.
     */
    private Action1<Action2<View, SplashElement>> getImageSplashAction(SplashElement element) {
        // The Glide load starts now, while start is building the list, and not when the step runs.
        ImageView imageView = new ImageView(mActivity.getBaseContext());
        int id = getRawID(element.resource_name);
        Glide.with(mActivity).load(id)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Space that the fitted image leaves free shows white instead of the black mask.
        imageView.setBackgroundColor(Color.WHITE);
        // The step adds the view, fades it in, waits duration seconds, then hands the view to the
        // completion.
        return (completeAction) -> {
            mUnityPlayer.addView(imageView);
            setFadeInAnimator(element, imageView, () -> {
                completeAction.Invoke(imageView, element);
            });
        };
    }

    /**
     * Builds the splash action for a gif played once.
     */
    private Action1<Action2<View, SplashElement>> getGifSplashAction(SplashElement splashElement) {
        // The view is made at build time, but the gif load only begins when the step runs.
        ImageView gifView = new ImageView(mActivity.getBaseContext());
        int id = getRawID(splashElement.resource_name);
        return (completeAction) -> {
            Glide.with(mActivity).asGif().load(id).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean isFirstResource) {
                            Log.i(TAG, "load gif failed");
                            // A failed load still completes the step so the sequence goes on.
                            completeAction.Invoke(gifView, splashElement);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, com.bumptech.glide.request.target.Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // With one loop, onAnimationEnd fires after a single pass, and that
                            // ends the step instead of the configured duration.
                            resource.setLoopCount(1);
                            resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    completeAction.Invoke(gifView, splashElement);
                                }
                            });

                            // Returning false lets Glide put the drawable into gifView as usual.
                            return false;
                        }

                    }).into(gifView);
            mUnityPlayer.addView(gifView);
            // No callback is passed because completion comes from the gif's end, so the fade-in
            // only animates alpha.
            setFadeInAnimator(splashElement, gifView, null);
        };
    }

    /**
     * Builds the splash action for a video played on a TextureView.
     */
    private Action1<Action2<View, SplashElement>> getVideoSplashAction(SplashElement splashElement) {
        int id = getRawID(splashElement.resource_name);
        // An android.resource URI built from the package name and raw id lets MediaPlayer read the
        // bundled video.
        Uri video = Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + id);
        TextureView textureView = new TextureView(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textureView.setLayoutParams(layoutParams);
        MediaPlayer mediaPlayer = new MediaPlayer();
        return (completeAction) -> {
            // Playback can start only once the TextureView has a surface, which comes after the
            // view is added below and laid out.
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    Surface s = new Surface(surface);
                    try {
                        mediaPlayer.setDataSource(mActivity, video);
                        mediaPlayer.setSurface(s);
                        mediaPlayer.prepare();
                        // When playback ends the step completes and the player is released.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            completeAction.Invoke(textureView, splashElement);
                            mp.release();
                        });
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Called after prepare so the video size is known, and inside this
                        // callback so the view already has its size.
                        adjustAspectVideo(textureView, mediaPlayer);
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        completeAction.Invoke(textureView, splashElement);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
            mUnityPlayer.addView(textureView);
        };
    }


    /**
     * Scales and centers the video inside the view so that its aspect ratio is kept.
     */
    private void adjustAspectVideo(TextureView textureView, MediaPlayer player) {
        int videoWidth;
        int videoHeight;

        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        // Height over width; for example, a 1920x1080 video gives 0.5625.
        double aspectRatio = player.getVideoHeight() / (double) player.getVideoWidth();

        int newWidth, newHeight;

        // View 1080x1920 with ratio 0.5625: 1920 > 607, so the size is 1080x607, xoff 0 and yoff
        // 656.
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // view is taller than the scaled video; fill the width
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // otherwise fill the height
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }

        videoWidth = newWidth;
        videoHeight = newHeight;

        int xoff = (viewWidth - videoWidth) / 2;
        int yoff = (viewHeight - videoHeight) / 2;

        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        // The TextureView stretches each frame to its own size, so scaling by new size over view
        // size restores the ratio before the centering translate.
        txform.setScale((float) videoWidth / viewWidth, (float) videoHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);

    }

    /**
     * Drops any directory and the last extension, then looks the name up among raw resources, so
     * "splash/logo.png" becomes "logo"; a name without a dot makes substring throw.
     */
    private int getRawID(String rawName) {
        Resources resources = mActivity.getResources();
        File file = new File(rawName.trim());
        return resources.getIdentifier(file.getName().substring(0, file.getName().lastIndexOf(".")), "raw", mActivity.getPackageName());
    }

    /**
     * Fades alpha from 0 to 1 over fadein_time seconds, then waits duration seconds on a Timer
     * before posting the callback; fadein 0.5 and duration 2 give 500 ms, then 2000 ms.
     */
    private void setFadeInAnimator(SplashElement splashElement, View splashView, Action0 animatorCallback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(splashView, "alpha", 0f, 1f);
        animator.setDuration((long) (splashElement.fadein_time * 1000));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // A null callback, as the gif step passes, still schedules the wait but
                        // runs nothing.
                        if (animatorCallback != null) {
                            splashView.post(() -> {
                                animatorCallback.Invoke();
                            });
                        }
                        timer.cancel();
                    }
                }, (long) (splashElement.duration * 1000));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Fades alpha from 1 to 0 over fadeout_time seconds and runs the callback when the animation
     * ends; callers always pass a non-null callback.
     */
    private void setFadeOutAnimator(SplashElement element, View view, Action0 animatorCallback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration((long) (element.fadeout_time * 1000));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorCallback.Invoke();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
