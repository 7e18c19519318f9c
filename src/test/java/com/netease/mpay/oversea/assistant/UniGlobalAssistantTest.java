/*
 * Writes old-account data for app id g1 with OldAccountWriter, then checks what UniGlobalAssistant
 * reads back after init when part of that data is unreadable.
 */
package com.netease.mpay.oversea.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UniGlobalAssistantTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unreadableLoginDataKeepsTheUserList() throws Exception {
        // The history record is valid, but the sealed login data is plain text rather than a
        // serialized map, and the user list must still hold u1.
        new OldAccountWriter(app, "g1").user("u1", 1, "guest-1").loginData("not a map".getBytes());
        UniGlobalAssistant.getInstance().init(app, "g1");
        JSONObject full = UniGlobalAssistant.getInstance().getFullAccounts();
        assertEquals(1, full.getJSONArray("users").length());
    }

    @Test
    public void savedAccountWithoutUidIsSkipped() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first saved entry has no key 0, so it is skipped and the second entry's account
        // becomes the guest account.
        new OldAccountWriter(app, "g1").localAccounts(Map.of("1", "nameless", "2", "1"),
                Map.of("0", "g1", "1", "saved-1", "2", "1"));
        UniGlobalAssistant.getInstance().init(app, "g1");
        assertEquals("saved-1", UniGlobalAssistant.getInstance().getGuestAccount());
    }
}
