/*
 * A single Robolectric run that starts the app from its launcher intent and prints, rather than
 * asserts, what each part of it answers. start() accepts the protocol dialog over StartupActivity,
 * follows the intent it starts into KailashActivity, and lists every registry entry with what
 * findService returns for it. It then calls each part's entry points in turn: sensitive words,
 * data migration, Twitter login, the Unity glue, Google Play payment, and finally the splash. The
 * order matters: googlePay logs in again through the Twitter login service, and the splash block
 * waits on the preload begun by the first launch. Waits for work done off the main thread go
 * through MainLooper or followed(), which keep the main looper running meanwhile.
 */
package com.dc.kailash.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.ISocialLoginService.UidAndToken;
import com.dc.angry.api.service.external.IWYDataMigrateService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.ISensitiveWordService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.api.service.internal.IWYDataMigrateInnerService;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.config.ConfigManager;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.registry.ServiceRegistry;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.plugin_wy_data_migrate.DataMigrateConfig;
import com.netease.mpay.oversea.assistant.OldAccountWriter;
import com.twitter.sdk.android.core.Twitter;
import com.dc.kailash.sdk.assets.AssetsReader;
import com.dc.kailash.sdk.unity.UnitySupport;
import com.dc.kailashandroidhelper.Defines.NotchScreenInfo;
import com.dc.kailashandroidhelper.Defines.PingResult;
import com.dc.kailashandroidhelper.Tools;
import com.dc.kailashandroidhelper.utils.BatteryUtil;
import com.dc.kailashandroidhelper.utils.PermissionUtils;
import com.dc.angry.plugin_libs_sensitiveword.config.SdkConfig;
import com.dc.angry.splash.entities.SplashElement;
import com.dc.angry.splash.sumeru.SplashConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import com.unity3d.player.UnityPlayer;

import stubs.server.GameBackendStub;
import stubs.server.PayCenterStub;
import stubs.server.WordFileServer;

/**
 * The README start: launches the manifest's launcher activity with its Application under
 * Robolectric, as a device does, follows it to the game activity and prints where it landed, the
 * services the registry holds and the Unity messages sent. Parts that must work from the running
 * app add their block in start(), where marked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Ends by printing every message sent to Unity, so output from all the blocks above is in the
     * list.
     */
    @Test
    public void start() throws Exception {
        GameBackendStub.start();
        // This flag, set before the launch, is what makes the protocol dialog appear.
        GameBackendStub.inEea = true; // the ad service places this machine in the EEA: the protocol page shows

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity startup = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
        // The dialog only appears after the back end answers, so the test waits until one exists.
        MainLooper.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog protocol = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("protocol page over " + startup.getClass().getSimpleName() + ": showing " + protocol.isShowing()
                + ", \"" + shadowOf(protocol).getMessage() + "\" [" + protocol.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText()
                + "] [" + protocol.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText() + "] -> the player agrees");
        // Agreeing is what lets StartupActivity go on and start the next activity.
        protocol.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = followed(startup);
        System.out.println("launched " + startup.getClass().getSimpleName() + " -> " + (next == null ? "nothing" : next.getComponent().getClassName()));
        // The game activity is built from the intent that StartupActivity started, so it receives
        // the same extras.
        Activity game = Robolectric.buildActivity(KailashActivity.class, next).setup().get();
        IAndroidService android = ServiceFinderProxy.findService(IAndroidService.class);
        System.out.println("landed in " + game.getClass().getName() + (game.isFinishing() ? " (finishing)" : " (running)")
                + ", AndroidService activity " + (android == null ? null : android.getActivity().getClass().getSimpleName()));

        System.out.println("registered services (path | type | extra -> findService answer):");
        for (ServiceProviderMetadata entry : ServiceRegistry.current().getEntries()) {
            // Each entry is looked up with its own type, path and extra, so the output shows which
            // class each key resolves to, or null where none does.
            Object found = ServiceRegistry.current().find(entry.serviceType, entry.path, entry.extra);
            System.out.println("  " + entry.path + " | " + entry.serviceType.getName() + " | " + entry.extra
                    + " -> " + (found == null ? null : found.getClass().getName()));
        }

        // --- parts' blocks: call your entry points here as the host (C#) or the game would, and print the answers
        // sensitive words: init with the back end's word file, then nickname and text checks
        sensitiveWords();

        // data migration: old accounts left by the old login SDK (written here in its store's format), read as the host does
        String vkGameId = new ConfigManager(game).read("plugin_wy_data_migrate", DataMigrateConfig.class).vk_game_id;
        // The two old accounts are written before migrate.init(), so init finds them already
        // stored.
        new OldAccountWriter(game, vkGameId).user("u1", 1, "guest-1").user("u2", 5, "mail@example.com");
        IWYDataMigrateService migrate = ServiceFinderProxy.findService(IWYDataMigrateService.class);
        // init() runs first, and the cached tourist and other accounts are read from the inner
        // service only after it.
        migrate.init();
        IWYDataMigrateInnerService migrateInner = ServiceFinderProxy.findService(IWYDataMigrateInnerService.class);
        System.out.println("data migration: all " + users(migrate.getAllAccount()) + ", tourist "
                + users(migrateInner.getVKCacheTouristAccount()) + ", other " + users(migrateInner.getVKCacheOtherAccount()));

        // twitter: the game logs in through Twitter, with a user signed in on the Twitter SDK stand-in
        Twitter.setSignedInUser(102030L, "player_one");
        // Both Twitter services are found under the extra "twitter"; the social login supplies the
        // UID and token, and the game login signs in with them.
        ISocialLoginService twitter = ServiceFinderProxy.findService(ISocialLoginService.class, "twitter");
        // The await prints either the answered UidAndToken or the error, so a failure does not
        // stop the run.
        twitter.login(game).await(printed("twitter social login"));
        UidAndToken info = twitter.getLoginInfo();
        System.out.println("twitter getLoginInfo -> " + info.uid + " " + info.userInfo.userEmail);
        ILoginService login = ServiceFinderProxy.findService(ILoginService.class, "twitter");
        IUserService userService = ServiceFinderProxy.findService(IUserService.class);
        login.login().await(printed("twitter game login"));
        // isGameUserLogin is printed before and after logout, to show what each one changes.
        System.out.println("isGameUserLogin " + userService.isGameUserLogin());
        login.logout();
        System.out.println("after logout isGameUserLogin " + userService.isGameUserLogin());

        // Unity glue: what Unity's C# calls on the running game (its messages are listed below)
        unityGlue((KailashActivity) game);

        // Google Play payment: IPayService "google" as the game calls it; the billing stand-in is unpaid
        googlePay(game, login);

        // splash: the first launch played its splash and preloaded the back end's; the next launch shows that
        {
            ISplashService splash = ServiceFinderProxy.findService(ISplashService.class);
            // The splash block depends on the preload begun by the first launch, so it waits for
            // the cached config.
            MainLooper.until(() -> new SplashConfigManager().hasCachedSplash());
            for (SplashElement element : new SplashConfigManager().getCachedSplashElements()) {
                System.out.println("splash preloaded " + element.getResource_name());
            }
            // With frames paused, the overlay stays in place until the code below moves time on.
            ShadowChoreographer.setPaused(true);
            // A fresh application create, then a new game activity, make up the next launch.
            android.getLifeCycle().getOnApplicationCreate().emit(game.getApplication());
            Activity nextLaunch = Robolectric.buildActivity(KailashActivity.class).setup().get();
            // Two 10 ms frames let the splash attach its overlay as the last child of the decor
            // view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ViewGroup decor = (ViewGroup) nextLaunch.getWindow().getDecorView();
            ViewGroup overlay = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
            System.out.println("next launch: splash showing " + splash.isShowing() + ", overlay " + overlay.getChildAt(0).getClass().getSimpleName()
                    + " <- " + overlay.getChildAt(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
            splash.setSplashEndCallback(() -> System.out.println("splash end callback: the game goes on"));
            // Setting the end callback and running queued work ends the splash, so the next line
            // shows it no longer showing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("splash showing " + splash.isShowing());
            // Frames run normally again for anything after the block.
            ShadowChoreographer.setPaused(false);
        }

        System.out.println("Unity messages sent:");
        for (String[] message : UnityPlayer.SENT) {
            // Each sent message is printed as its first part, a dot, its second part, and its
            // third part in parentheses.
            System.out.println("  " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
    }

    /** Old accounts as loginType:account. */
    private static String users(List<IWYDataMigrateService.VKUserInfo> users) {
        StringBuilder out = new StringBuilder("[");
        for (IWYDataMigrateService.VKUserInfo user : users) {
            // The separator goes before each entry but the first, since the builder holds more
            // than "[" only after one has been added. For example, accounts (1, a) and (5, b) give
            // "[1:a, 5:b]".
            out.append(out.length() > 1 ? ", " : "").append(user.loginType).append(':').append(user.account);
        }
        return out.append(']').toString();
    }

    /** Prints what a Twitter login answers. */
    private static Tasker.StubAwait<UidAndToken> printed(String label) {
        // Both outcomes are overridden, so a login error is printed rather than lost.
        return new Tasker.StubAwait<UidAndToken>() {
            @Override
            public void onSuccess(UidAndToken user) {
                System.out.println(label + " -> UidAndToken(" + user.loginType + ", " + user.uid + ", " + user.token + ", " + user.extra + ")");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(label + " failed: " + e);
            }
        };
    }

    /** Sensitive words as the game calls them: init with no URL (the back end's word file), then checks. */
    private static void sensitiveWords() throws Exception {
        // The list is published under the game id from the package service, so it matches the file
        // that init downloads and that getRegexFile names.
        String gameId = ServiceFinderProxy.findService(IPackageService.class).getGameId();
        WordFileServer.start();
        WordFileServer.publish(gameId, "sensitive-word-key", List.of("bad(dy)?", "evil", "坏蛋"));
        ISensitiveWordService words = ServiceFinderProxy.findService(ISensitiveWordService.class);
        // With an empty URL, the service takes the word file's address from the back end.
        words.init(null, "");
        File file = SdkConfig.INSTANCE.getRegexFile(RuntimeEnvironment.getApplication(), gameId);
        // The download runs in the background, and the file's existence marks the end of init's
        // work.
        MainLooper.until(file::isFile);
        System.out.println("sensitive words: init(null, \"\") -> word file " + (file.isFile() ? file.length() + " bytes" : "missing"));
        // "壞蛋" is the traditional spelling of the listed "坏蛋".
        for (String name : new String[]{"nice", "baddy", "壞蛋"}) {
            System.out.println("  checkNickname(" + name + ") -> " + words.checkNickname(name));
        }
        // The same texts as SensitiveWordTest, printed here instead of asserted.
        for (String text : new String[]{"a nice day", "so baddy and evil", "你這個壞蛋", "\ufb01ne"}) {
            ISensitiveWordService.SensitiveWordResult result = words.checkWords("1", "world", text);
            System.out.println("  checkWords(" + text + ") -> " + result.code + " " + result.message);
        }
    }

    /** UnitySupport, AssetsReader, each Tools group and DcSplash, called as Unity's C# does. */
    private static void unityGlue(KailashActivity game) throws Exception {
        // These are called with the JSON strings that the C# side passes.
        UnitySupport.onInitSuccess("{\"code\":0}");
        UnitySupport.onLoginSuccess("{\"uid\":\"u1\"}");
        UnitySupport.onActivityCreate("KailashActivity");
        System.out.println("AssetsReader.loadAssets(base.apk!assets/splash.json) -> "
                + new String(AssetsReader.loadAssets(game, "base.apk!assets/splash.json")).replaceAll("\\s+", ""));
        android.app.Application app = game.getApplication();
        System.out.println("Tools: IsStorageEnough(5 MB) " + Tools.IsStorageEnough(5) + ", GetNetworkType " + Tools.GetNetworkType()
                + ", IsConnected " + Tools.IsConnected() + ", GetNetworkCode '" + Tools.GetNetworkCode() + "', GetPackageResourcePath "
                + Tools.GetPackageResourcePath());
        File apk = new File(game.getExternalFilesDir(null), "update.apk");
        // An empty file is enough for Install, and the intent it starts is what gets printed.
        apk.createNewFile();
        Tools.Install(apk.getPath(), error -> System.out.println("Tools.Install failed: " + error));
        System.out.println("Tools.Install -> " + shadowOf(app).getNextStartedActivity().toUri(0));
        File dir = new File(game.getFilesDir(), "images");
        // The target directory is made before CopyDir, whose callback lists what arrived in it.
        dir.mkdirs();
        Tools.CopyFile("splash.json", game.getFilesDir() + "/splash.json", (type, info) -> System.out.println("Tools.CopyFile -> " + type + " " + info));
        Tools.CopyDir("images", dir.getPath(), (type, info) -> System.out.println("Tools.CopyDir(images) -> " + type + " " + String.join(",", dir.list())));
        // The copy callbacks arrive later, so the looper runs for 500 ms to deliver them.
        MainLooper.run(500);
        Tools.GotoURL("https://example.com/news", ok -> System.out.println("Tools.GotoURL -> " + ok + " " + shadowOf(app).getNextStartedActivity().toUri(0)));
        System.out.println("Tools: GetDeviceType " + Tools.GetDeviceType() + ", GetDeviceId " + Tools.GetDeviceId() + ", GetOsVersion "
                + Tools.GetOsVersion() + ", GetDeviceCountryCode " + Tools.GetDeviceCountryCode());
        String permission = android.Manifest.permission.POST_NOTIFICATIONS;
        System.out.println("Tools.HasPermission(POST_NOTIFICATIONS) " + Tools.HasPermission(permission));
        // Permission starts a PermissionActivity to ask for the permission. Its callback prints
        // the result and whether the permission is now held.
        Tools.Permission(permission, ok -> System.out.println("Tools.Permission -> " + ok + ", HasPermission " + Tools.HasPermission(permission)));
        // The permission is granted on the shadow application before the asking activity gets its
        // result, so HasPermission is true in the callback.
        shadowOf(app).grantPermissions(permission); // the player taps Allow on the system prompt
        PermissionUtils.PermissionActivity asking = Robolectric.buildActivity(PermissionUtils.PermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // The recorded request is answered with 0, which is PackageManager.PERMISSION_GRANTED, as
        // the system's prompt would answer.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Tools.GotoSettingView(ok -> System.out.println("Tools.GotoSettingView -> " + ok + " " + shadowOf(app).getNextStartedActivity().toUri(0)));
        NotchScreenInfo notch = Tools.GetNotchScreenInfo();
        System.out.println("Tools.GetNotchScreenInfo -> notch " + notch.isNotchScreen + " " + notch.left + "," + notch.top + "," + notch.right + "," + notch.bottom);
        // A ping of the loopback address, which should answer without any network.
        PingResult ping = Tools.Ping("127.0.0.1", 1, 1000);
        System.out.println("Tools.Ping(127.0.0.1) -> " + ping.isSuccess + " " + ping.roundTripTime + " ms " + (ping.errorMsg == null ? "" : ping.errorMsg));
        Tools.CheckEmulator(type -> System.out.println("Tools: IsRoot " + Tools.IsRoot() + ", CheckEmulator -> " + type + ", IsEmulator " + Tools.IsEmulator()));
        // CheckEmulator answers through its callback, so the looper runs before the loading dialog
        // is shown.
        MainLooper.run(500);
        Tools.ShowLoading(5000);
        // The dialog is shown through the main looper, so it is idled before checking; the state
        // after HideLoading is printed on the same line.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.print("Tools.ShowLoading -> shown " + ShadowDialog.getLatestDialog().isShowing());
        Tools.HideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(", HideLoading -> shown " + ShadowDialog.getLatestDialog().isShowing());
        System.out.println("BatteryUtil.GetElectricQuantity " + BatteryUtil.GetElectricQuantity(app));
        // The level is read before and after a sticky battery broadcast of 45 out of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("BatteryUtil.GetElectricQuantity after a battery broadcast (45/100) " + BatteryUtil.GetElectricQuantity(app));

        UnityPlayer player = (UnityPlayer) game.mUnityPlayer;
        // DcSplash adds its views to the Unity view: an ImageView at index 1 with a color-backed
        // view under it. The loop waits until that image has loaded.
        MainLooper.until(() -> player.getChildCount() > 1 && ((ImageView) player.getChildAt(1)).getDrawable() != null);
        StringBuilder views = new StringBuilder();
        for (int i = 0; i < player.getChildCount(); i++) {
            View view = player.getChildAt(i);
            // ImageViews report the class of their drawable; other views report whether their
            // background color is black.
            views.append(i == 0 ? "" : ", ").append(view.getClass().getSimpleName()).append(view instanceof ImageView
                    ? " showing " + ((ImageView) view).getDrawable().getClass().getSimpleName() : " black " + (((ColorDrawable) view.getBackground()).getColor() == Color.BLACK));
        }
        System.out.println("DcSplash over the Unity view: " + views);
        long readyAt = System.currentTimeMillis();
        // The callback prints how long it took, measured in wall-clock ms from the gameReady call.
        game.gameReady(() -> System.out.println("DcSplash gameReady callback after " + (System.currentTimeMillis() - readyAt) + " ms"));
        // gameReady ends with every DcSplash view removed from the Unity view.
        MainLooper.until(() -> player.getChildCount() == 0);
        System.out.println("DcSplash views left over the Unity view: " + player.getChildCount());
    }

    /** Google Play payment as the game calls it: logged out, then logged in through Twitter; nobody pays at the store. */
    private static void googlePay(Activity game, ILoginService login) throws Exception {
        // the store's products, as its console lists them
        BillingClient.catalogue.put("vikingard.gems_60", new SkuDetails("{\"productId\": \"vikingard.gems_60\", \"type\": \"inapp\","
                + " \"price\": \"$0.99\", \"price_amount_micros\": 990000, \"price_currency_code\": \"USD\"}"));
        BillingClient.catalogue.put("vikingard.monthly_card", new SkuDetails("{\"productId\": \"vikingard.monthly_card\", \"type\": \"subs\","
                + " \"price\": \"$4.99\", \"price_amount_micros\": 4990000, \"price_currency_code\": \"USD\"}"));
        // The payment service is found under the extra "google".
        IPayService pay = ServiceFinderProxy.findService(IPayService.class, "google");
        System.out.println("google pay: findService(IPayService, google) -> " + pay.getClass().getName());
        IPayService.ClientProduct gems = new IPayService.ClientProduct();
        gems.productId = "gems_60";
        IPayService.Role role = new IPayService.Role();
        // The first pay is made before any login, the second with an empty role, and the third
        // with the role's id, name and server set.
        System.out.println("  pay logged out -> " + answer(pay.pay(gems, role, "chest-7", null)));
        answer(login.login());
        System.out.println("  pay with an empty role -> " + answer(pay.pay(gems, role, "chest-7", null)));
        role.roleId = "r1";
        role.roleName = "Ragnar";
        role.serverId = "s1";
        // After the third pay, the order ids held by the pay center stub are printed.
        System.out.println("  pay -> " + answer(pay.pay(gems, role, "chest-7", null)) + "; orders at the pay center " + PayCenterStub.orders.keySet());
        System.out.println("  getProductLocalizePrice -> " + JSON.toJSONString(pay.getProductLocalizePrice(List.of("gems_60", "monthly_card"))));
        System.out.println("  checkUnconsumedOrder(gems_60) -> " + answer(pay.checkUnconsumedOrder("gems_60")));
        System.out.println("  getStoreRegion -> " + answer(pay.getStoreRegion()));
        // The data of the started activity shows where the subscription page points.
        System.out.println("  gotoSubscribeManagerPage -> " + answer(pay.gotoSubscribeManagerPage()) + ", started " + shadowOf(game).getNextStartedActivity().getDataString());
        System.out.println("  querySubscribePurchaseStatus(monthly_card) -> " + JSON.toJSONString(answer(pay.querySubscribePurchaseStatus("monthly_card"))));
    }

    /** What a task answers (its value, or its error's code, sub-code and message), running the main looper meanwhile. */
    private static Object answer(ITask<?> task) throws InterruptedException {
        Object answer = MainLooper.answer(task);
        // An error answer prints as "error code/subCode message subMsg"; for example, code 1 with
        // sub-code 2 gives "error 1/2 " followed by both messages. Any other answer is returned as
        // it is.
        return answer instanceof DcEx ? "error " + ((DcEx) answer).code + "/" + ((DcEx) answer).subCode + " " + ((DcEx) answer).getMessage()
                + " " + ((DcEx) answer).subMsg : answer;
    }

    /** The activity that launched activity starts, waiting up to 30 s for answers off the main thread. */
    private static Intent followed(Activity activity) throws InterruptedException {
        // 300 rounds with 100 ms of sleep each make the 30 s limit.
        for (int i = 0; i < 300; i++) {
            // The looper is idled first, so main-thread work posted by answers from other threads
            // runs before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        // Null means nothing was started within the limit.
        return null;
    }
}
