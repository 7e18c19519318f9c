package com.dc.angry.sensitiveword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.plugin_libs_sensitiveword.action.ReplaceAction;
import com.dc.angry.plugin_libs_sensitiveword.config.SdkConfig;
import com.dc.angry.plugin_libs_sensitiveword.config.SdkData;
import com.dc.angry.plugin_libs_sensitiveword.http.DownloadUtils;
import com.dc.angry.plugin_libs_sensitiveword.utils.RC4Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordLibTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private File file;

    @Before
    public void setUp() throws Exception {
        SdkData.INSTANCE.setContext(context);
        SdkData.INSTANCE.setGameId("115");
        SdkData.INSTANCE.setRC4Key("k1");
        file = SdkConfig.INSTANCE.getRegexFile(context, "115");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), RC4Utils.INSTANCE.encryptData("bad(dy)?\nevil", "k1"));
    }

    private static JSONObject replace(String source, String format) {
        return JSONObject.parseObject(ReplaceAction.INSTANCE.replaceWordsFast(null, source, format));
    }

    @Test
    public void replaceWordsFastMasksListedPatternsAndRejectsLengthMismatch() {
        assertEquals("pass", replace("a nice day", "a nice day").getString("message"));
        JSONObject replaced = replace("so baddy and evil", "so baddy and evil");
        assertEquals(206, (int) replaced.getInteger("code"));
        assertEquals("so *** and ***", replaced.getString("message"));
        assertEquals(100, (int) replace("abc", "ab").getInteger("code"));
    }

    @Test
    public void failedDownloadKeepsTheOldFile() throws Exception {
        String old = Files.readString(file.toPath());
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            DownloadUtils.INSTANCE.downloadRegularFile(context, server.url("/115_regular.txt").toString(), null);
        }
        assertEquals(old, Files.readString(file.toPath()));
        assertNull(SdkConfig.INSTANCE.getRegexFileUrl(context, "115", null));
    }
}
