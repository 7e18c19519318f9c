/*
 * Offers two getters, each returning a list of IWYDataMigrateService.VKUserInfo records to
 * callers.
 */
package com.dc.angry.api.service.internal;

import com.dc.angry.api.service.external.IWYDataMigrateService;

import java.util.List;

public interface IWYDataMigrateInnerService {

    List<IWYDataMigrateService.VKUserInfo> getVKCacheOtherAccount();

    List<IWYDataMigrateService.VKUserInfo> getVKCacheTouristAccount();
}
