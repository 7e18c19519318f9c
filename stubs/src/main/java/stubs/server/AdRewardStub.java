// Stand-in for the ad-reward server that AdvGas talks to (it can't be had). Listens on this machine, port 18084:
// POST /create stores the request as a new order and answers its order id, POST /confirm confirms a stored order and
// answers the reward. Every request must carry X-Client-Sign, the HMAC-SHA256 (hex) over method + path + body with
// the app's key; otherwise the answer is code 403. Answers are JSON with "code" (200 ok, 403 bad signature,
// 404 unknown order, 400 bad body). Orders are kept in memory.
package stubs.server;

import com.netease.ntunisdk.base.utils.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AdRewardStub {
    public static final int PORT = 18084;

    private interface Job {
        JSONObject run(JSONObject req) throws JSONException;
    }

    private final String key;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextOrder = new AtomicLong(1);
    private HttpServer server;

    public AdRewardStub(String key) {
        this.key = key;
    }

    public AdRewardStub start() throws IOException {
        server = Http.server(PORT);
        server.createContext("/create", ex -> answer(ex, this::create));
        server.createContext("/confirm", ex -> answer(ex, this::confirm));
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject create(JSONObject req) throws JSONException {
        String orderId = "adv" + nextOrder.getAndIncrement();
        orders.put(orderId, req);
        return new JSONObject().put("code", 200).put("orderid", orderId);
    }

    private JSONObject confirm(JSONObject req) throws JSONException {
        String orderId = req.optString("orderid");
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return new JSONObject().put("code", 404).put("msg", "no such order");
        }
        order.put("confirmed", true);
        return new JSONObject().put("code", 200).put("orderid", orderId)
                .put("rw_goodsid", req.optString("rw_goodsid")).put("rw_goodscount", req.optInt("rw_goodscount"));
    }

    private void answer(HttpExchange ex, Job job) throws IOException {
        JSONObject resp;
        try {
            String body = Http.body(ex);
            String expected = Crypto.hmacSHA256Signature(key, ex.getRequestMethod().toUpperCase() + ex.getRequestURI() + body);
            String given = ex.getRequestHeaders().getFirst("X-Client-Sign");
            if (given == null || !MessageDigest.isEqual(expected.getBytes(), given.getBytes())) {
                resp = new JSONObject().put("code", 403).put("msg", "sign error");
            } else {
                try {
                    resp = job.run(new JSONObject(body));
                } catch (JSONException e) {
                    resp = new JSONObject().put("code", 400).put("msg", e.getMessage());
                }
            }
        } catch (Exception e) {
            resp = new JSONObject();
        }
        Http.send(ex, 200, resp.toString());
    }
}
