/*
 * Registers one VKDataMigrateService under two service types, IWYDataMigrateInnerService and
 * IWYDataMigrateService, by returning two ServiceProviderMetadata entries. Both entries draw from
 * the same InstanceProvider and share the same findings list, so each describes the one class with
 * its single IAndroidService dependency, written into mAndroidService. Each entry reads the
 * plugin_wy_data_migrate config section as DataMigrateConfig and passes it to onServiceLoad. That
 * is where VKDataMigrateService gets the vk_game_id that its init needs.
 */
package com.dc.angry.plugin_wy_data_migrate;

import com.dc.angry.api.service.external.IWYDataMigrateService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IWYDataMigrateInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Provider$com$dc$angry$plugin_wy_data_migrate$VKDataMigrateService implements IGenProvider {

    public Provider$com$dc$angry$plugin_wy_data_migrate$VKDataMigrateService() {
    }

    @Override
    public ServiceProviderMetadata[] init() {
        // Created once per call and captured by both entries below, so both service types reach
        // their instance through this one provider's getSingleTon.
        InstanceProvider<VKDataMigrateService> instanceProvider = new InstanceProvider<>(VKDataMigrateService::new);

        List findings = new ArrayList<>();
        // Added once and shared by both entries; the setter casts the instance to
        // VKDataMigrateService and stores the found IAndroidService.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", instance -> iAndroidService -> ((VKDataMigrateService) instance).mAndroidService = iAndroidService));

        return new ServiceProviderMetadata[]{
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IWYDataMigrateInnerService.class;
                        extra = "";
                        Objects.requireNonNull(instanceProvider);
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        onLoadAction = ((instance, iConfigManager) -> ((VKDataMigrateService) instance).onServiceLoad(iConfigManager.read("plugin_wy_data_migrate", DataMigrateConfig.class)));
                        onStartAction = instance -> ((VKDataMigrateService) instance).onServiceStart();
                        onUnloadAction = instance -> ((VKDataMigrateService) instance).onServiceUnload();
                    }
                },
                new ServiceProviderMetadata() {
                    {
                        path = "";
                        serviceType = IWYDataMigrateService.class;
                        extra = "";
                        Objects.requireNonNull(instanceProvider);
                        serviceGetter = instanceProvider::getSingleTon;
                        initialType = InitialType.JUST;
                        this.serviceFindings = findings;
                        // If the framework runs the load action of both entries on the same
                        // instance, mConfig is simply overwritten with the config read under the
                        // same key.
                        onLoadAction = ((instance, iConfigManager) -> ((VKDataMigrateService) instance).onServiceLoad(iConfigManager.read("plugin_wy_data_migrate", DataMigrateConfig.class)));
                        onStartAction = instance -> ((VKDataMigrateService) instance).onServiceStart();
                        onUnloadAction = instance -> ((VKDataMigrateService) instance).onServiceUnload();
                    }
                }
        };
    }

}
