/*
 * Builds the game activity once per test instance and calls into it as the engine side would:
 * UnitySupport messages, the Tools and utility statics, the splash sequence and gameReady.
 * Messages sent to the player are read back from UnityPlayer.SENT. Results of callback-style calls
 * collect in answers, and the assertions depend on their order. Calls that finish on worker
 * threads or timers are waited for with MainLooper.until; calls that only post to the main looper
 * are flushed with idle.
 */
package com.dc.kailash.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dc.kailash.sdk.assets.AssetsReader;
import com.dc.kailash.sdk.unity.UnitySupport;
import com.dc.kailashandroidhelper.Tools;
import com.dc.kailashandroidhelper.utils.BatteryUtil;
import com.dc.kailashandroidhelper.utils.EmulatorCommandUtil;
import com.dc.kailashandroidhelper.utils.PermissionUtils;
import com.dc.splash.DcSplash;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** What Unity's C# calls on the running game activity, and the two mended slips. */
@RunWith(RobolectricTestRunner.class)
public class UnityGlueTest {

    /**
     * JUnit makes a fresh instance for each test method, so every test gets its own activity, and
     * with it a player whose children are the splash views checked below.
     */
    private final KailashActivity game = Robolectric.buildActivity(KailashActivity.class).setup().get();
    private final UnityPlayer player = (UnityPlayer) game.mUnityPlayer;
    /**
     * Callback results in arrival order: in the tools test, index 2 is the permission answer only
     * because the two copy results arrive first.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void messageReachesUnityAndPackagedAssetIsRead() throws Exception {
        UnitySupport.onLoginSuccess("{\"uid\":1}");
        // The last SENT entry is the newest message: object name, method name, then the payload
        // passed through unchanged.
        assertArrayEquals(new String[]{"DcGameSdk", "OnLoginSuccess", "{\"uid\":1}"}, UnityPlayer.SENT.get(UnityPlayer.SENT.size() - 1));
        // The path names an entry inside the installed package's assets, which is read as raw
        // bytes.
        assertTrue(new String(AssetsReader.loadAssets(game, "base.apk!assets/splash.json")).contains("\"splash.png\""));
    }

    @Test
    public void toolsAnswerOnTheRunningGame() throws Exception {
        Application app = game.getApplication();
        // A tiny request must fit and a huge one must not, so both outcomes of the storage check
        // are exercised.
        assertTrue(Tools.IsStorageEnough(1) && !Tools.IsStorageEnough(Long.MAX_VALUE / 1048576L));
        assertTrue(Tools.IsConnected());
        File apk = new File(game.getExternalFilesDir(null), "update.apk");
        assertTrue(apk.createNewFile());
        // Install hands the installer a content URI from the file provider for the external files
        // directory, not a plain file path.
        Tools.Install(apk.getPath(), answers::add);
        assertEquals("content://com.netease.vikingard.kailashandroidhelper.provider/external_files/update.apk",
                shadowOf(app).getNextStartedActivity().getDataString());
        File dir = new File(game.getFilesDir(), "images");
        Tools.CopyFile("splash.json", new File(game.getFilesDir(), "splash.json").getPath(), (type, info) -> answers.add(type));
        Tools.CopyDir("images", dir.getPath(), (type, info) -> answers.add(type));
        // Both copies report through callbacks that may arrive later, so the test waits for two
        // answers and expects type 0 from each.
        assertTrue(MainLooper.until(() -> answers.size() == 2));
        assertEquals(List.of(0, 0), answers);
        assertTrue(dir.list().length > 0);
        assertEquals(Tools.GetDeviceId(), Tools.GetDeviceId());

        Tools.Permission(Manifest.permission.POST_NOTIFICATIONS, answers::add);
        // Granting before the helper activity runs makes the system state match the 0
        // (PERMISSION_GRANTED) result delivered below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PermissionUtils.PermissionActivity asking = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertEquals(true, answers.get(2));
        assertTrue(asking.isFinishing());

        // The loading dialog is shown and hidden through the main looper, so each step is idled
        // before the latest dialog is checked.
        Tools.ShowLoading(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Tools.HideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first call's result is ignored; the value is checked only after the looper runs, and
        // level 45 over scale 100 gives 0.45.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        BatteryUtil.GetElectricQuantity(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.45f, BatteryUtil.GetElectricQuantity(app), 1e-6);
    }

    /** Tools passed count as the timeout and the timeout as the TTL, which ping refuses past 255. */
    @Test
    public void pingReachesThisMachine() {
        assertTrue(Tools.Ping("127.0.0.1", 4, 1000).isSuccess);
    }

    @Test
    public void emulatorCheckCommandReadsOutputLargerThanThePipe() throws Exception {
        // 200000 bytes is well past a typical pipe buffer, so each command finishes only if its
        // output is drained while it runs.
        EmulatorCommandUtil command = EmulatorCommandUtil.getSingleInstance();
        // on threads of their own, so that a stalled command fails the test instead of hanging it
        assertEquals(200000, CompletableFuture.supplyAsync(() -> command.exec("head -c 200000 /dev/zero | tr '\\0' a")).get(20, TimeUnit.SECONDS).length());
        // The 200000 bytes go to stderr here, so only the echo line comes back, and the command
        // must still finish.
        assertEquals("done\n", CompletableFuture.supplyAsync(() -> command.exec("head -c 200000 /dev/zero >&2; echo done")).get(20, TimeUnit.SECONDS));
    }

    @Test
    public void splashPlaysOverUnityViewUntilGameReady() throws Exception {
        // The first child is the black mask over the player; the splash image becomes the second
        // child only after timers run, so the test waits for its drawable.
        FrameLayout mask = (FrameLayout) player.getChildAt(0);
        assertEquals(0xFF000000, ((ColorDrawable) mask.getBackground()).getColor());
        assertTrue(MainLooper.until(() -> player.getChildCount() > 1 && ((ImageView) player.getChildAt(1)).getDrawable() != null));
        // gameReady ends the splash: its callback must run, and after the looper turns the player
        // must have no child views left.
        game.gameReady(() -> answers.add("done"));
        assertTrue(MainLooper.until(() -> !answers.isEmpty()));
        assertEquals(List.of("done"), answers);
        assertEquals(0, player.getChildCount());
    }

    /**
     * Once the wait for gameReady ran out, a later gameReady was stored and never answered. The wait is a real
     * 20 s timer whose end (the fade-out of the last splash) calls unitySendMessage: the test calls it as that end does.
     */
    @Test
    public void gameReadyAfterTheWaitRanOutIsAnswered() {
        // A separate splash on a fresh player, so the activity's own splash timers play no part.
        DcSplash splash = new DcSplash(game, new UnityPlayer(game));
        splash.start();
        splash.unitySendMessage();
        splash.gameReady(() -> answers.add("done"));
        assertEquals(List.of("done"), answers);
    }
}
