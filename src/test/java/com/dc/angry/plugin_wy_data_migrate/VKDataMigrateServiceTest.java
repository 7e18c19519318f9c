/*
 * Sets up KailashActivity, finds the migration service and its inner service, and calls init
 * twice. With no stored data, all three account lists are empty. After OldAccountWriter stores
 * three users under the config's vk_game_id, init must list all three in order. Type-1 users
 * appear in the tourist list only when their account text is non-empty, and the type-5 user goes
 * to the other list.
 */
package com.dc.angry.plugin_wy_data_migrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IWYDataMigrateService;
import com.dc.angry.api.service.external.IWYDataMigrateService.VKUserInfo;
import com.dc.angry.api.service.internal.IWYDataMigrateInnerService;
import com.dc.angry.base.config.ConfigManager;
import com.dc.kailash.game.KailashActivity;
import com.netease.mpay.oversea.assistant.OldAccountWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The registered migration service reads the old accounts that the game activity's device holds. */
@RunWith(RobolectricTestRunner.class)
public class VKDataMigrateServiceTest {

    /**
     * Formats each user as "loginType:account" so that lists can be compared in order as plain
     * strings; an empty account gives "1:".
     */
    private static List<String> accounts(List<VKUserInfo> users) {
        List<String> out = new ArrayList<>();
        for (VKUserInfo user : users) {
            out.add(user.loginType + ":" + user.account);
        }
        return out;
    }

    @Test
    public void initListsStoredAccountsByKindAndNothingWithoutData() throws Exception {
        KailashActivity game = Robolectric.buildActivity(KailashActivity.class).setup().get();
        IWYDataMigrateService service = ServiceFinderProxy.findService(IWYDataMigrateService.class);
        IWYDataMigrateInnerService inner = ServiceFinderProxy.findService(IWYDataMigrateInnerService.class);
        service.init();
        assertTrue(service.getAllAccount().isEmpty() && inner.getVKCacheTouristAccount().isEmpty()
                && inner.getVKCacheOtherAccount().isEmpty());

        // The data must be written under the game id from the plugin's own config section, or init
        // would not find it.
        String gameId = new ConfigManager(game).read("plugin_wy_data_migrate", DataMigrateConfig.class).vk_game_id;
        // The order u1, u2, u3 is the order that getAllAccount is expected to keep.
        new OldAccountWriter(game, gameId).user("u1", 1, "guest-1").user("u2", 1, "").user("u3", 5, "mail@x");
        service.init();
        assertEquals(List.of("1:guest-1", "1:", "5:mail@x"), accounts(service.getAllAccount()));
        assertEquals(List.of("1:guest-1"), accounts(inner.getVKCacheTouristAccount()));
        assertEquals(List.of("5:mail@x"), accounts(inner.getVKCacheOtherAccount()));
    }
}
