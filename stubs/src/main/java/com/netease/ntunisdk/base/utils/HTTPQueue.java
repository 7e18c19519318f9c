// Stand-in for the UniSDK base (not served anywhere): named request queues that send each item over HTTP
// (HttpURLConnection) and hand the response body to its callback. Items marked bSync go one after another on the
// queue's own thread, others on a thread of their own. An item that can't be sent and has retries left waits for
// checkResend; with none left its callback gets null.
package com.netease.ntunisdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HTTPQueue {
    private static final Map<String, HTTPQueue> QUEUES = new HashMap<>();

    private final ExecutorService worker;
    private final List<QueueItem> unsent = new ArrayList<>();

    private HTTPQueue(String name) {
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "HTTPQueue-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    public static synchronized HTTPQueue getInstance(String name) {
        return QUEUES.computeIfAbsent(name, HTTPQueue::new);
    }

    public static QueueItem NewQueueItem() {
        return new QueueItem();
    }

    public void addItem(QueueItem item) {
        if (item.bSync) {
            worker.execute(() -> send(item));
        } else {
            new Thread(() -> send(item)).start();
        }
    }

    public void checkResend() {
        List<QueueItem> items;
        synchronized (unsent) {
            items = new ArrayList<>(unsent);
            unsent.clear();
        }
        for (QueueItem item : items) {
            addItem(item);
        }
    }

    private void send(QueueItem item) {
        String ret;
        try {
            ret = request(item);
        } catch (IOException e) {
            if (item.leftRetry > 0) {
                item.leftRetry--;
                synchronized (unsent) {
                    unsent.add(item);
                }
                return;
            }
            ret = null;
        }
        if (item.callback != null) {
            item.callback.processResult(ret, item.transParam);
        }
    }

    private static String request(QueueItem item) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(item.url).openConnection();
        try {
            conn.setRequestMethod(item.method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            for (Map.Entry<String, String> h : item.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (item.body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(item.body);
                }
            }
            int code = conn.getResponseCode();
            try (InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                if (in == null) {
                    return "";
                }
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                return buf.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            conn.disconnect();
        }
    }

    public static class QueueItem {
        public String method = "GET";
        public String url;
        public boolean bSync;
        public int leftRetry;
        public String transParam;
        public HTTPCallback callback;
        private byte[] body;
        private final Map<String, String> headers = new HashMap<>();

        public void setBody(String body) {
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
        }
    }
}
