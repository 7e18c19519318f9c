/*
 * Supplies the shared name registry and a small type table for the IGenManager setup. A static
 * block registers 61 string names against service interfaces in ExternalApiMapper. Those
 * registrations run once, when the class is initialized, so they exist before the first instance
 * is made or either method is called. getServiceDefines pairs five interface types with short
 * strings. getServiceProviders adds no providers; the other managers shown here supply those.
 */
package com.dc.angry.gen;

import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.api.service.external.IAccountService;
import com.dc.angry.api.service.external.IAdManagerService;
import com.dc.angry.api.service.external.IAdService;
import com.dc.angry.api.service.external.IAdjustMonitor;
import com.dc.angry.api.service.external.IAppsFlyer;
import com.dc.angry.api.service.external.IAuthenticateService;
import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.api.service.external.IChannelService;
import com.dc.angry.api.service.external.IChuangKuChannelService;
import com.dc.angry.api.service.external.ICloudStorageService;
import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.ICustomerService;
import com.dc.angry.api.service.external.IDCOaidService;
import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IDCUpdateAPPService;
import com.dc.angry.api.service.external.IDcMonitor;
import com.dc.angry.api.service.external.IDeepLinkService;
import com.dc.angry.api.service.external.IDevicePushService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IDouYinMonitor;
import com.dc.angry.api.service.external.IEngineLogService;
import com.dc.angry.api.service.external.IEventService;
import com.dc.angry.api.service.external.IFirebase;
import com.dc.angry.api.service.external.IGameGatewayService;
import com.dc.angry.api.service.external.IGatewayService;
import com.dc.angry.api.service.external.IHuaweiMonitor;
import com.dc.angry.api.service.external.IInPut;
import com.dc.angry.api.service.external.IKuaishouMonitor;
import com.dc.angry.api.service.external.ILebianService;
import com.dc.angry.api.service.external.ILocalPushService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.api.service.external.INetService;
import com.dc.angry.api.service.external.INeteaseAntiCheatService;
import com.dc.angry.api.service.external.INetworkDiagnosisService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.IOppoExtraService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.IPermissionManageService;
import com.dc.angry.api.service.external.IProtocolService;
import com.dc.angry.api.service.external.IPushService;
import com.dc.angry.api.service.external.IRangersMonitor;
import com.dc.angry.api.service.external.IReviewService;
import com.dc.angry.api.service.external.ISensitiveWordService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.external.ISolarEngineMonitorService;
import com.dc.angry.api.service.external.ISplashService;
import com.dc.angry.api.service.external.ITencentMobileDataNexusService;
import com.dc.angry.api.service.external.IThirdChannelService;
import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.api.service.external.IUpdateService;
import com.dc.angry.api.service.external.IUtilityService;
import com.dc.angry.api.service.external.IWYDataMigrateService;
import com.dc.angry.api.service.external.IWebViewService;
import com.dc.angry.api.service.external.IWwise;
import com.dc.angry.api.service.external.IYouMe;
import com.dc.angry.api.service.helper.IInvokerInterceptHelper;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.helper.IPayHelper;
import com.dc.angry.api.service.internal.IDeleteAccountService;
import com.dc.angry.api.service.internal.ILogService;
import com.dc.angry.api.service.internal.IPluginService;
import com.dc.angry.api.service.internal.ISocialPayService;
import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.global.ExternalApiMapper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, and both methods build their results from scratch on every call, so any number
 * of instances behave the same.
 */
public class GenManager$api implements IGenManager {

    static {
        ExternalApiMapper.map("AccountService", IAccountService.class);
        ExternalApiMapper.map("AdjustMonitor", IAdjustMonitor.class);
        ExternalApiMapper.map("AdManagerService", IAdManagerService.class);
        ExternalApiMapper.map("AdService", IAdService.class);
        ExternalApiMapper.map("AppsFlyer", IAppsFlyer.class);
        ExternalApiMapper.map("AuthenticateService", IAuthenticateService.class);
        ExternalApiMapper.map("BigDataMonitorService", IBigDataMonitorService.class);
        ExternalApiMapper.map("ChannelService", IChannelService.class);
        ExternalApiMapper.map("ChuangKuChannelService", IChuangKuChannelService.class);
        ExternalApiMapper.map("CloudStorageService", ICloudStorageService.class);
        ExternalApiMapper.map("CrashService", ICrashService.class);
        ExternalApiMapper.map("CustomerService", ICustomerService.class);
        ExternalApiMapper.map("DCOaidService", IDCOaidService.class);
        ExternalApiMapper.map("DCShareService", IDCShareService.class);
        ExternalApiMapper.map("DCUpdateAPPService", IDCUpdateAPPService.class);
        ExternalApiMapper.map("DcMonitor", IDcMonitor.class);
        ExternalApiMapper.map("DeepLinkService", IDeepLinkService.class);
        ExternalApiMapper.map("DevicePushService", IDevicePushService.class);
        ExternalApiMapper.map("DeviceService", IDeviceService.class);
        // IDeleteAccountService comes from the internal service package rather than the external
        // one, yet it is registered by name the same way; LogService and SocialPayService below
        // are the other two such entries.
        ExternalApiMapper.map("DeleteAccountService", IDeleteAccountService.class);
        ExternalApiMapper.map("DouYinMonitor", IDouYinMonitor.class);
        ExternalApiMapper.map("EngineLogService", IEngineLogService.class);
        ExternalApiMapper.map("EventService", IEventService.class);
        ExternalApiMapper.map("Firebase", IFirebase.class);
        ExternalApiMapper.map("GameGatewayService", IGameGatewayService.class);
        ExternalApiMapper.map("GatewayService", IGatewayService.class);
        ExternalApiMapper.map("HuaweiMonitor", IHuaweiMonitor.class);
        // The interface's own spelling is kept as it stands, with the capital P in the middle,
        // rather than normalized.
        ExternalApiMapper.map("InPut", IInPut.class);
        ExternalApiMapper.map("KuaishouMonitor", IKuaishouMonitor.class);
        ExternalApiMapper.map("LebianService", ILebianService.class);
        ExternalApiMapper.map("LocalPushService", ILocalPushService.class);
        ExternalApiMapper.map("LogService", ILogService.class);
        ExternalApiMapper.map("LoginService", ILoginService.class);
        ExternalApiMapper.map("MsaMdidService", IMsaMdidService.class);
        ExternalApiMapper.map("NeteaseAntiCheatService", INeteaseAntiCheatService.class);
        ExternalApiMapper.map("NetService", INetService.class);
        ExternalApiMapper.map("NetworkDiagnosisService", INetworkDiagnosisService.class);
        ExternalApiMapper.map("NotifyService", INotifyService.class);
        ExternalApiMapper.map("OppoExtraService", IOppoExtraService.class);
        ExternalApiMapper.map("PackageService", IPackageService.class);
        ExternalApiMapper.map("PayService", IPayService.class);
        ExternalApiMapper.map("PermissionManageService", IPermissionManageService.class);
        ExternalApiMapper.map("ProtocolService", IProtocolService.class);
        ExternalApiMapper.map("PushService", IPushService.class);
        ExternalApiMapper.map("RangersMonitor", IRangersMonitor.class);
        ExternalApiMapper.map("ReviewService", IReviewService.class);
        ExternalApiMapper.map("SensitiveWordService", ISensitiveWordService.class);
        ExternalApiMapper.map("ShareService", IShareService.class);
        ExternalApiMapper.map("SocialLoginService", ISocialLoginService.class);
        ExternalApiMapper.map("SocialPayService", ISocialPayService.class);
        ExternalApiMapper.map("SolarEngineMonitorService", ISolarEngineMonitorService.class);
        ExternalApiMapper.map("SplashService", ISplashService.class);
        ExternalApiMapper.map("ThirdChannelService", IThirdChannelService.class);
        ExternalApiMapper.map("TencentMobileDataNexusService", ITencentMobileDataNexusService.class);
        ExternalApiMapper.map("TranslateService", ITranslateService.class);
        ExternalApiMapper.map("UpdateService", IUpdateService.class);
        ExternalApiMapper.map("UtilityService", IUtilityService.class);
        ExternalApiMapper.map("WYDataMigrateService", IWYDataMigrateService.class);
        ExternalApiMapper.map("WebViewService", IWebViewService.class);
        ExternalApiMapper.map("Wwise", IWwise.class);
        // This is the last registration; nothing else in the class touches ExternalApiMapper, so
        // these 61 entries are its whole contribution to that mapper.
        ExternalApiMapper.map("YouMe", IYouMe.class);
    }

    /**
     * Returns a new mutable HashMap on each call, so a caller may add to it or remove from it
     * without changing what the next call returns.
     */
    @Override
    public Map<Type, String> getServiceDefines() {
        Map<Type, String> defines = new HashMap<Type, String>();
        // Keys are Class objects used as java.lang.reflect.Type, so each interface can appear only
        // once; a second put for the same class would silently replace the earlier string.
        // IPluginService is paired with a bare underscore rather than a word or path.
        defines.put(IPluginService.class, "_");
        // ICompressHandler is paired with net; GenManager$inner lists the None, Gzip and Zstd
        // compress-handler providers.
        defines.put(ICompressHandler.class, "net");
        // The three helper interfaces use slash-separated strings under helper; the pay and login
        // entries share names with the PayHelper and LoginHelper providers listed in
        // GenManager$inner.
        defines.put(IInvokerInterceptHelper.class, "helper/invoker");
        defines.put(IPayHelper.class, "helper/pay");
        defines.put(ILoginHelper.class, "helper/login");
        // HashMap gives no iteration order, so callers must not rely on the five entries coming
        // back in the order they were put.
        return defines;
    }

    /**
     * Contributes no providers: the array is empty but never null, so a caller looping over it
     * simply does nothing for this manager.
     */
    @Override
    public IGenProvider[] getServiceProviders() {
        IGenProvider[] providers = new IGenProvider[]{
        };
        return providers;
    }
}
