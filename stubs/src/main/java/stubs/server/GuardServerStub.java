// Stand-in for the ad guard's server (it can't be had). Listens on this machine, port 18083; the guard is pointed
// here by the system property elrolix.guard.server (Constants.SERVER_PROPERTY). Bodies both ways are AESUtils
// text. POST /conf (a device description) answers {"rules":[{"adsource_id":n},...]} with the ad source ids it was
// given; POST /material stores the material request. Every decrypted request is kept in memory, so a run can show it.
package stubs.server;

import com.elrolix.guard.sdk.common.AESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GuardServerStub {
    public static final int PORT = 18083;
    public static final String ADDRESS = "http://127.0.0.1:" + PORT;

    private final int[] rules;
    private final BlockingQueue<JSONObject> confs = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> materials = new LinkedBlockingQueue<>();
    private HttpServer server;

    /** rules: the ad source ids whose material the guard is to push. */
    public GuardServerStub(int... rules) {
        this.rules = rules;
    }

    public GuardServerStub start() throws IOException {
        server = Http.server(PORT);
        server.createContext("/conf", ex -> answer(ex, confs, confAnswer()));
        server.createContext("/material", ex -> answer(ex, materials, "{\"code\":200}"));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The next conf request received (decrypted), or null after the wait. */
    public JSONObject nextConf(long millis) throws InterruptedException {
        return confs.poll(millis, TimeUnit.MILLISECONDS);
    }

    /** The next material request received (decrypted), or null after the wait. */
    public JSONObject nextMaterial(long millis) throws InterruptedException {
        return materials.poll(millis, TimeUnit.MILLISECONDS);
    }

    private String confAnswer() {
        JSONArray list = new JSONArray();
        try {
            for (int id : rules) {
                list.put(new JSONObject().put("adsource_id", id));
            }
            return new JSONObject().put("rules", list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(HttpExchange ex, BlockingQueue<JSONObject> store, String reply) throws IOException {
        String plain = new AESUtils().decrypt(Http.body(ex));
        int code = 200;
        try {
            store.add(new JSONObject(plain == null ? "" : plain));
        } catch (JSONException e) {
            code = 400;
            reply = "{\"code\":400}";
        }
        Http.send(ex, code, new AESUtils().encrypt(reply));
    }
}
