/*
 * Robolectric tests of the sensitive-word service, from its init through nickname and text checks.
 * The first test serves an RC4-encrypted word list from a MockWebServer. It waits until init has
 * written the list to game 115's regex file, then checks nicknames and texts against it, including
 * the fast replace path and traditional characters. The second test lets init with empty arguments
 * fetch a list published on the word-file stub, then downloads for an unpublished game. Both tests
 * read the same file path, which SdkConfig gives for game "115".
 */
package com.dc.angry.sensitiveword;

import static com.dc.kailash.game.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ISensitiveWordService;
import com.dc.angry.api.service.external.ISensitiveWordService.SensitiveWordResult;
import com.dc.angry.plugin_libs_sensitiveword.action.ReplaceAction;
import com.dc.angry.plugin_libs_sensitiveword.config.SdkConfig;
import com.dc.angry.plugin_libs_sensitiveword.http.DownloadUtils;
import com.dc.angry.plugin_libs_sensitiveword.utils.RC4Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubs.server.GameBackendStub;
import stubs.server.WordFileServer;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordTest {
    /**
     * The list is encrypted once for the class, with one pattern per line, so "bad(dy)?" covers
     * both "bad" and "baddy". The second test publishes under the same key.
     */
    private static final String WORDS = RC4Utils.INSTANCE.encryptData("bad(dy)?\nevil\n坏蛋", "sensitive-word-key");
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Init writes the list here in the background, so the tests poll for the file rather than wait
     * on a callback.
     */
    private final File file = SdkConfig.INSTANCE.getRegexFile(context, "115");
    private final ISensitiveWordService service = ServiceFinderProxy.findService(ISensitiveWordService.class);

    @Test
    public void initDownloadsTheWordFileThenChecksNamesAndWords() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(WORDS));
            // The path names game 115's file, but MockWebServer answers any request with the one
            // enqueued response.
            service.init(null, server.url("/115_regular.txt").toString());
            // The server must stay open until the file appears, which is why the wait sits inside
            // the try block.
            assertTrue(until(file::isFile));
        }
        assertTrue(service.checkNickname("nice"));
        // The nickname is rejected because it contains the listed word "baddy".
        assertFalse(service.checkNickname("Baddy_baddy"));
        assertEquals("pass", service.checkWords("1", "world", "a nice day").message);
        SensitiveWordResult replaced = service.checkWords("1", "world", "so baddy and evil");
        // Code 206 comes with replaced text, while clean text gets the message "pass".
        assertEquals(206, (int) replaced.code);
        // Each match becomes exactly three asterisks whatever its length: "baddy" (5 letters) and
        // "evil" (4) both turn into "***".
        assertEquals("so *** and ***", replaced.message);
        // replaceWordsFast answers a JSON string, and its "message" must equal the service's
        // replaced text.
        String fast = ReplaceAction.INSTANCE.replaceWordsFast(context, "so baddy and evil", "so baddy and evil");
        assertEquals(replaced.message, JSONObject.parseObject(fast).getString("message"));
        // a listed word written in traditional characters is matched through its simplified form
        assertEquals("你這個***", service.checkWords("1", "world", "你這個壞蛋").message);
        // Nickname checks go through the same simplified form, so the traditional spelling is
        // refused too.
        assertFalse(service.checkNickname("壞蛋"));
        // NFKC turns the ligature into two letters, so the text no longer lines up with the matched one
        assertEquals(100, (int) service.checkWords("1", "world", "\ufb01ne bad").code);
    }

    @Test
    public void emptyUrlTakesTheRemoteUrlAndAFailedDownloadKeepsTheOldFile() throws Exception {
        GameBackendStub.start();
        WordFileServer.start();
        // The word-file stub serves game 115's list, and the empty URL given to init makes the
        // service take the remote URL instead.
        WordFileServer.publish("115", "sensitive-word-key", List.of("evil"));
        service.init("", "");
        assertTrue(until(file::isFile));
        // The first downloaded content is kept here, to be compared after the failed download.
        String old = Files.readString(file.toPath());

        // The stub publishes nothing for this game, so the download fails.
        DownloadUtils.INSTANCE.downloadRegularFile(context, WordFileServer.url("no_such_game"), null);
        // The file is byte for byte the same as before, so a failed download does not overwrite
        // it.
        assertEquals(old, Files.readString(file.toPath()));
        // "evil" is still refused, from the list kept in the file.
        assertFalse(service.checkNickname("evil"));
    }
}
