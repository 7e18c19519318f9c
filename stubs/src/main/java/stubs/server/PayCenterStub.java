/*
 * Stand-in for the game's pay center (a billing server that can't be had), served under /pay/ by
 * the game back end stand-in on 127.0.0.1:18081. In memory: creates order ids, records each
 * order check with the store receipt it came with, and answers order status. Every call is a POST
 * of JSON, answered with {"code": 0 or a pay-center error code, "message", "data"}:
 * /pay/create_order, /pay/sync/{store} (check; 2015 = not this order's purchase, 2025 = pending),
 * /pay/check_old_order, /pay/order_status.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayCenterStub implements HttpHandler {
    /** Orders by DC order id. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** DC order id by the store order id and by the MD5 of the purchase token of each checked purchase. */
    public static final Map<String, String> checked = new ConcurrentHashMap<>();
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject req = JSON.parseObject(Http.body(exchange));
        String path = exchange.getRequestURI().getPath();
        JSONObject resp;
        if (path.endsWith("/create_order")) {
            resp = answer(0, new JSONObject().fluentPut("order_id", createOrder(req).getString("orderId")));
        } else if (path.contains("/sync/")) {
            resp = check(orders.get(req.getString("order_id")), req.getJSONObject("data").getString("receipt"));
        } else if (path.endsWith("/check_old_order")) {
            resp = check(createOrder(req), req.getString("receipt"));
        } else if (path.endsWith("/order_status")) {
            String orderId = checked.get(req.getString("order_id"));
            resp = answer(0, new JSONObject().fluentPut("order_id", orderId).fluentPut("isOrderFinish", orderId != null));
        } else {
            resp = answer(404, null);
        }
        Http.send(exchange, 200, resp.toJSONString());
    }

    private static JSONObject createOrder(JSONObject req) {
        String orderId = "DC" + next.incrementAndGet();
        JSONObject order = new JSONObject().fluentPut("orderId", orderId).fluentPut("productId", req.getString("product_id"))
                .fluentPut("payId", req.getString("pay_id")).fluentPut("payAmount", req.getFloatValue("amount"))
                .fluentPut("payCurrency", req.getString("currency")).fluentPut("roleId", req.getString("role_id"));
        orders.put(orderId, order);
        return order;
    }

    private static JSONObject check(JSONObject order, String receipt) {
        JSONObject purchase = JSON.parseObject(receipt);
        if (order == null || !purchase.getString("productId").equals(order.getString("payId"))) {
            return answer(2015, "abnormal order");
        }
        if (purchase.getIntValue("purchaseState") == Purchase.PurchaseState.PENDING) {
            return answer(2025, "purchase pending");
        }
        checked.put(purchase.getString("orderId"), order.getString("orderId"));
        checked.put(md5(purchase.getString("purchaseToken")), order.getString("orderId"));
        return answer(0, order);
    }

    private static JSONObject answer(int code, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", code == 0 ? "" : String.valueOf(data))
                .fluentPut("data", code == 0 ? data : null);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
