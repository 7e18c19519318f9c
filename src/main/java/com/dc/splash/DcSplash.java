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

/**
 * Plays the entries of assets/splash.json in order above the Unity view, on a black full-screen
 * mask. The last entry stays until gameReady has been called or about 20 s have passed. It then
 * fades out, removes the mask and reports completion.
 */
public class DcSplash implements ISplash {
    final String TAG = "DcSplash";

    private final UnityPlayer mUnityPlayer;
    private final Activity mActivity;
    /**
     * Each entry, when invoked, adds its view. Once the view has been shown, it calls the given
     * callback with that view and its element, and the callback does the fade-out.
     */
    private ArrayList<Action1<Action2<View, SplashElement>>> mSplashList = new ArrayList<>();
    /**
     * Index of the entry on screen. It is raised only in fade-out callbacks, after the view has
     * faded.
     */
    private int mCurrent = 0;
    private FrameLayout mMask;
    private boolean sGameReady;
    private ISplashCallback sSplashCallback;
    private boolean isFinish = false;

    public DcSplash(Activity activity, UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        mActivity = activity;
    }

    @Override
    public void gameReady(ISplashCallback callback) {
        sGameReady = true;
        sSplashCallback = callback;
        // No mask means start found no config or has not run, so nothing would ever call back.
        // After isFinish the sequence is already over. In any other case unitySendMessage later
        // delivers the stored callback.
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
        if (sSplashCallback != null) {
            sSplashCallback.OnComplete();
            sSplashCallback = null;
        } else {
            Log.i(TAG, "unity splash callback is null, remove mask and exit");
        }
    }

    @Override
    public void start() {
        List<SplashElement> configs = getSplashConfig();
        // Returning before the mask exists lets gameReady complete at once.
        if (configs == null||configs.size()==0) {
            Log.e(TAG, "Don't find splash config!");
            return;
        }
        mMask = new FrameLayout(mActivity);
        FrameLayout.LayoutParams layL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mMask.setBackgroundColor(Color.BLACK);
        mMask.setLayoutParams(layL);
        // The mask goes in first so every splash view stacks above it and black shows through
        // while views fade.
        mUnityPlayer.addView(mMask);
        // An exception ends the loop, so only entries before it are queued. A null splash_type
        // throws in the switch.
        try {
            int size = configs.size();
            for (int i = 0; i < size; i++) {
                SplashElement element = configs.get(i);
                Action1<Action2<View, SplashElement>> setAction = getSplashAction(element.splash_type, element);
                if (setAction != null) {
                    mSplashList.add(setAction);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mSplashList.isEmpty()) {
            unitySendMessage();
            return;
        }
        nextSplash();
    }

    public void nextSplash() {
        int size = mSplashList.size();
        Action1<Action2<View, SplashElement>> action;
        try {
            // Past the end of the list, get throws and the call does nothing.
            action = mSplashList.get(mCurrent);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (mCurrent == size - 1) {
            // The last entry fades out only if the game is ready; otherwise polling starts.
            action.Invoke((view, element) -> {
                if (sGameReady) {
                    setFadeOutAnimator(element, view, () -> {
                        mCurrent++;
                        unitySendMessage();
                        mUnityPlayer.removeView(view);
                    });
                } else {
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

    private void checkGameReady(View view, SplashElement splashElement) {
        // An array, so the TimerTask can change the count.
        final int[] times = {0};
        // Checks every 100 ms after a 100 ms delay. The fade-out starts once the game is ready or
        // the count passes 200, about 20.2 s in.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (sGameReady || times[0] > 200) {
                    // The timer runs on its own thread, and posting moves the animation onto the
                    // view's UI thread.
                    view.post(() -> {
                        setFadeOutAnimator(splashElement, view, () -> {
                            mCurrent++;
                            unitySendMessage();
                            mUnityPlayer.removeView(view);
                        });
                    });
                    timer.cancel();
                }
                times[0]++;
            }
        }, 100, 100);
    }


    private List<SplashElement> getSplashConfig() {
        StringBuffer buffer = new StringBuffer();
        BufferedReader bf = null;
        try {
            // Lines are joined without newlines, which JSON parsing does not need.
            bf = new BufferedReader(new InputStreamReader(mActivity.getAssets().open("splash.json")));
            String line;
            while ((line = bf.readLine()) != null) {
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
        List<SplashElement> spEleList = null;
        try {
            spEleList = JSON.parseArray(buffer.toString(), SplashElement.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when parsing throws; start treats null like an empty list.
        return spEleList;
    }

    private Action1<Action2<View, SplashElement>> getSplashAction(String type, SplashElement element) {
        // Matching is case-sensitive, and a type not listed here gives null.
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
        ImageView imageView = new ImageView(mActivity.getBaseContext());
        int id = getRawID(element.resource_name);
        // Loading begins when start builds the list, so images load before their turn comes.
        Glide.with(mActivity).load(id)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.WHITE);
        return (axn) -> {
            mUnityPlayer.addView(imageView);
            setFadeInAnimator(element, imageView, () -> {
                axn.Invoke(imageView, element);
            });
        };
    }

    /**
     * Builds the splash action for a gif played once.
     */
    private Action1<Action2<View, SplashElement>> getGifSplashAction(SplashElement splashElement) {
        ImageView gifView = new ImageView(mActivity.getBaseContext());
        int id = getRawID(splashElement.resource_name);
        // Unlike images, the gif only begins loading when its turn comes.
        return (completeAction) -> {
            Glide.with(mActivity).asGif().load(id).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean isFirstResource) {
                            Log.i(TAG, "load gif failed");
                            // Completing on failure lets the sequence go on past a gif that cannot
                            // load.
                            completeAction.Invoke(gifView, splashElement);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, com.bumptech.glide.request.target.Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            // One loop only, so onAnimationEnd fires once and ends this splash.
                            resource.setLoopCount(1);
                            resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {
                                    completeAction.Invoke(gifView, splashElement);
                                }
                            });

                            return false;
                        }

                    }).into(gifView);
            mUnityPlayer.addView(gifView);
            // No callback here, because the end of the gif finishes this splash, not duration.
            setFadeInAnimator(splashElement, gifView, null);
        };
    }

    /**
     * Builds the splash action for a video played on a TextureView.
     */
    private Action1<Action2<View, SplashElement>> getVideoSplashAction(SplashElement splashElement) {
        int id = getRawID(splashElement.resource_name);
        Uri video = Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + id);
        TextureView mPreview = new TextureView(mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mPreview.setLayoutParams(layoutParams);
        // One player per video entry, created when the list is built.
        MediaPlayer mMediaPlayer = new MediaPlayer();
        return (completeAction) -> {
            mPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Playback can start only once the view is attached and its surface exists.
                    Surface s = new Surface(surface);
                    try {
                        mMediaPlayer.setDataSource(mActivity, video);
                        mMediaPlayer.setSurface(s);
                        mMediaPlayer.prepare();
                        mMediaPlayer.setOnCompletionListener(mp -> {
                            completeAction.Invoke(mPreview, splashElement);
                            mp.release();
                        });
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Must follow prepare, since the video size is known only after it.
                        adjustAspectVideo(mPreview, mMediaPlayer);
                        mMediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mMediaPlayer.release();
                        completeAction.Invoke(mPreview, splashElement);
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
            // Videos get no fade-in; the end of playback completes them.
            mUnityPlayer.addView(mPreview);
        };
    }


    /**
     * Scales and centers the video inside the view so that its aspect ratio is kept.
     */
    private void adjustAspectVideo(TextureView mTextureView, MediaPlayer mPlayer) {
        int mVideoWidth;
        int mVideoHeight;

        int mViewWidth = mTextureView.getWidth();
        int mViewHeight = mTextureView.getHeight();

        // Video height over width; e.g. 1920×1080 gives 0.5625.
        double aspectRatio = mPlayer.getVideoHeight() / (double) mPlayer.getVideoWidth();

        int newWidth, newHeight;

        // e.g. view 1080×1920: 1080×0.5625 = 607, which is below 1920, so the video becomes
        // 1080×607 with yoff (1920-607)/2 = 656.
        if (mViewHeight > (int) (mViewWidth * aspectRatio)) {
            // view is taller than the scaled video; fill the width
            newWidth = mViewWidth;
            newHeight = (int) (mViewWidth * aspectRatio);
        } else {
            // otherwise fill the height
            newWidth = (int) (mViewHeight / aspectRatio);
            newHeight = mViewHeight;
        }

        mVideoWidth = newWidth;
        mVideoHeight = newHeight;

        int xoff = (mViewWidth - mVideoWidth) / 2;
        int yoff = (mViewHeight - mVideoHeight) / 2;

        Matrix txform = new Matrix();
        mTextureView.getTransform(txform);
        // The scale is relative to the view, because the texture is stretched to fill it first;
        // e.g. 1.0 by 607/1920.
        txform.setScale((float) mVideoWidth / mViewWidth, (float) mVideoHeight / mViewHeight);
        txform.postTranslate(xoff, yoff);
        mTextureView.setTransform(txform);

    }

    private int getRawID(String rawName) {
        Resources resources = mActivity.getResources();
        File file = new File(rawName.trim());
        // Keeps the file name without its extension, e.g. "a/logo.png" gives raw resource "logo".
        // A name with no dot makes substring throw.
        return resources.getIdentifier(file.getName().substring(0, file.getName().lastIndexOf(".")), "raw", mActivity.getPackageName());
    }

    private void setFadeInAnimator(SplashElement splashElement, View splashView, Action0 animatorCallback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(splashView, "alpha", 0f, 1f);
        // Seconds to milliseconds, e.g. 0.5 gives 500.
        animator.setDuration((long) (splashElement.fadein_time * 1000));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After fading in, the view stays fully shown for duration seconds before the
                // callback runs.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        if (animatorCallback != null) {
                            // This runs on the timer thread; posting moves the callback onto the
                            // UI thread.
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
     * The callback must not be null; it runs when the fade ends.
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
