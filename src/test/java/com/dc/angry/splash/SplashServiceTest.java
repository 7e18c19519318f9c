/*
 * Robolectric tests of the splash service and its SplashImpl container. Launching KailashActivity
 * puts the splash overlay on top of the decor view. The tests read that overlay, set an end
 * callback and move the paused main looper on by hand to watch the splash leave. Two fields carry
 * state across the helpers: players collects each MediaPlayer Robolectric creates, and ended
 * counts callbacks. element() writes a file where cached() says the preload would have put it, so
 * SplashImpl can show it without a download. The last two tests drive SplashConfigManager and
 * ConfigResponseHandler against the back-end stub and a MockWebServer, covering preload caching,
 * cache clearing and what failed downloads leave behind.
 */
package com.dc.angry.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dc.angry.api.R;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.INetService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.splash.container.SplashImpl;
import com.dc.angry.splash.entities.SplashElement;
import com.dc.angry.splash.sumeru.ConfigResponseHandler;
import com.dc.angry.splash.sumeru.SplashConfigManager;
import com.dc.angry.utils.common.CachePathUtils;
import com.dc.angry.utils.common.EncryptUtils;
import com.dc.angry.utils.sp.PreferManager;
import com.dc.kailash.game.KailashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import stubs.server.GameBackendStub;

/** The splash service as the app starts it, its containers' element paths, the remote preload. */
@RunWith(RobolectricTestRunner.class)
public class SplashServiceTest {
    /** a GIF of two 1x1 frames, 10 ms each */
    private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAABAAAALAAAAAABAAEAAAICTAEAIfkEAAEAAAAsAAAAAAEAAQAAAgJEAQA7", 0);
    /**
     * Each MediaPlayer created in the test, in creation order, so players.get(0) is the first one
     * the splash opened.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Counts both end callbacks and game-start callbacks. JUnit makes a new instance per test, so
     * each test starts at 0.
     */
    private int ended;

    @Before
    public void setUp() {
        // time moves only where a test moves it, so the overlay can be seen before it fades
        ShadowChoreographer.setPaused(true);
        // Every media source reports a 200 ms duration and no preparation delay, so a played video
        // or audio finishes after 200 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * The service is looked up anew on each call instead of being kept in a field.
     */
    private static ISplashService service() {
        return ServiceFinderProxy.findService(ISplashService.class);
    }

    private static Activity launch() {
        // setup() takes the activity through create, start and resume. The two 10 ms frames after
        // it let the splash attach its overlay.
        Activity game = Robolectric.buildActivity(KailashActivity.class).setup().get();
        play(20);
        return game;
    }

    private static ViewGroup overlay(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The splash overlay is expected to be the last child added to the decor view.
        return (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    }

    private static int background(ViewGroup view) {
        // This only works for views whose background is a plain color.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Polls at most 100 rounds. Each round moves the main looper on 10 ms and sleeps 50 ms of real
     * time, so image loads and downloads on other threads can finish. That is roughly 5 s of wall
     * time before the final assertion fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Moves the clock on frame by frame, as a device's display does. */
    private static void play(long millis) {
        // Each pass is one 10 ms frame, so play(3000) runs 300 frames. A length that is not a
        // multiple of 10 rounds up: play(25) steps at t = 0, 10 and 20, which is 30 ms.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static File cached(String url) {
        // A cache file is named by the MD5 string of its full URL, inside the splash cache
        // directory. element() writes by the same rule, and the tests read by it.
        return new File(CachePathUtils.getCacheDirPath(SplashConfigManager.CACHE_DIR_NAME, true), EncryptUtils.encryptMD5ToString(url));
    }

    /** An element whose file is in the splash cache, as a finished preload leaves it. */
    private static SplashElement element(String type, String url, byte[] content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(cached(url))) {
            out.write(content);
        }
        // Only the type and URL matter to these tests, and the three numbers are left at zero.
        return new SplashElement(type, 0, 0, 0, url);
    }

    @Test
    public void game115ShowsConfiguredPngThroughSplashImpl2UntilEndCallback() throws Exception {
        Activity game = launch();
        ViewGroup overlay = overlay(game);
        assertTrue(service().isShowing());
        // Game 115 gets a transparent overlay, unlike the black one of the test below.
        assertEquals(Color.TRANSPARENT, background(overlay));
        ImageView image = (ImageView) overlay.getChildAt(0);
        // The image loads off the main thread, so the test polls until it has a drawable.
        waitFor(() -> image.getDrawable() != null);

        service().setSplashEndCallback(() -> ended++);
        // With the callback set and the queued work run, the splash ends once: the callback fires,
        // and the overlay is taken off the window.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ended);
        assertFalse(service().isShowing());
        assertNull(overlay.getParent());
    }

    @Test
    public void otherGamePlaysAudioAndCallsEndCallbackWhenSplashEnds() {
        ((SplashService) service()).mPackageService = () -> "1";
        Activity game = launch();
        assertEquals(Color.BLACK, background(overlay(game)));
        service().setSplashEndCallback(() -> ended++);
        assertTrue(players.get(0).isPlaying());
        // The audio comes from the app's raw splash_audio resource, addressed by an
        // android.resource URI.
        assertEquals(DataSource.toDataSource(game, Uri.parse("android.resource://" + game.getPackageName() + "/" + R.raw.splash_audio)),
                shadowOf(players.get(0)).getDataSource());

        // 3000 ms of frames is far more than the 200 ms that setUp gives every media source, so
        // the splash has run to its end by then.
        play(3000);
        assertEquals(1, ended);
        assertFalse(service().isShowing());
    }

    @Test
    public void stopDismissesSplash() {
        ((SplashService) service()).mPackageService = () -> "1";
        Activity game = launch();
        ViewGroup overlay = overlay(game);
        service().setSplashEndCallback(() -> ended++);
        // stop() ends the splash early, and the end callback still runs exactly once.
        service().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ended);
        assertFalse(service().isShowing());
        assertNull(overlay.getParent());
    }

    @Test
    public void gifAndMp4ReachTheirPlayers() throws Exception {
        // A plain Activity drives SplashImpl directly, without going through the splash service.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashImpl splash = new SplashImpl(activity);
        splash.setGameStartCallback(() -> ended++);
        // The GIF comes first and the MP4 second. The MP4's content is a single byte, since the
        // shadow player takes its length from the provider set in setUp.
        splash.addSplashElements(List.of(element("gif", "http://127.0.0.1/a.gif", GIF), element("mp4", "http://127.0.0.1/b.mp4", new byte[1])));
        ViewGroup overlay = overlay(activity);
        ImageView gif = (ImageView) overlay.getChildAt(0);
        waitFor(() -> gif.getDrawable() instanceof GifDrawable);
        // Robolectric's window never turns visible: show the GIF as a device's window would
        gif.getDrawable().setVisible(true, true);
        // After the GIF, the next element replaces the image with a TextureView.
        waitFor(() -> overlay.getChildAt(0) instanceof TextureView);

        TextureView video = (TextureView) overlay.getChildAt(0);
        // No real surface is ever created here, so the listener is called by hand, and that is
        // what starts the video player.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertTrue(players.get(0).isPlaying());
        // One second is past the video's 200 ms, so the list is done and the game-start callback
        // runs once.
        play(1000);
        assertEquals(1, ended);
        assertFalse(splash.isShowing());
    }

    @Test
    public void emptySplashListStartsTheGame() {
        SplashImpl splash = new SplashImpl(Robolectric.buildActivity(Activity.class).setup().get());
        splash.setGameStartCallback(() -> ended++);
        // An empty list starts the game at once, without any overlay.
        splash.addSplashElements(List.of());
        assertEquals(1, ended);
    }

    @Test
    public void preloadCachesServedFilesAndNextLaunchShowsThem() throws Exception {
        GameBackendStub.start(); // serves game 115's splash config, naming one image
        launch();
        // The preload happens in the background after the launch, so the test waits until the
        // manager reports a cached splash.
        waitFor(() -> new SplashConfigManager().hasCachedSplash());
        File file = cached(new SplashConfigManager().getCachedSplashElements().get(0).getResource_name());

        // the next launch: a new application create, then the game activity
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnApplicationCreate().emit(RuntimeEnvironment.getApplication());
        ImageView image = (ImageView) overlay(launch()).getChildAt(0);
        // Glide keeps its request in the view's tag, so finding the cached file's URI there shows
        // that the image came from the cache.
        assertTrue(String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains(Uri.fromFile(file).toString()));
    }

    @Test
    public void configWithoutMaxVersionClearsCacheAndFailedDownloadsLeaveNoFile() throws Exception {
        INetService net = ServiceFinderProxy.findService(INetService.class);
        // Any bytes will do for the stale file; the GIF bytes are simply reused under a .png URL.
        element("png", "http://127.0.0.1/old.png", GIF);
        File stale = cached("http://127.0.0.1/old.png");
        // A stored config must exist for the handler to clear it.
        PreferManager.set(SplashConfigManager.CONFIG_KEY, "{}");
        // A config without "max_version" deletes the cached files and resets the stored config to
        // the empty string.
        new ConfigResponseHandler(new SplashConfigManager(), net).onSuccess(Map.of("splash", "[]"));
        assertFalse(stale.exists());
        assertEquals("", PreferManager.get(SplashConfigManager.CONFIG_KEY, ""));

        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "/cut" starts a 100,000-byte body and then drops the connection partway through;
                // every other path, "/gone" included, answers 404.
                return request.getPath().equals("/cut")
                        ? new MockResponse().setBody(new Buffer().write(new byte[100_000])).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)
                        : new MockResponse().setResponseCode(404);
            }
        });
        String splash = JSON.toJSONString(List.of(Map.of("resource_name", server.url("/cut").toString()), Map.of("resource_name", server.url("/gone").toString())));
        // The ".temp" file is named after the cache file of "/gone".
        File partial = new File(cached(server.url("/gone").toString()).getPath() + ".temp"); // cut off in an earlier run
        Files.write(partial.toPath(), new byte[10]);
        new ConfigResponseHandler(new SplashConfigManager(), net).onSuccess(Map.of("max_version", "99999", "splash", splash));
        // Both downloads have been attempted once the server has seen two requests. The extra
        // sleep gives their cleanup time to finish.
        waitFor(() -> server.getRequestCount() == 2);
        Thread.sleep(500);
        // The only file left in the cache directory is the earlier partial file: the cut download
        // and the 404 left no file of their own.
        assertArrayEquals(new String[]{partial.getName()}, new File(CachePathUtils.getCacheDirPath(SplashConfigManager.CACHE_DIR_NAME, true)).list());
        server.shutdown();
    }
}
