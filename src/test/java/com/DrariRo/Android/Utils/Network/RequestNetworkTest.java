package com.DrariRo.Android.Utils.Network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestNetworkTest {
    private final List<String> results = new ArrayList<>();

    private final RequestNetwork.RequestListener listener = new RequestNetwork.RequestListener() {
        @Override
        public void onResponse(String tag, String response, HashMap<String, Object> headers) {
            results.add(tag + " " + response + " " + headers.get("Etag") + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        public void onErrorResponse(String tag, String message) {
            results.add(tag + " error " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    };

    @Test
    public void answersAndFailuresReachTheListenerOnTheMainLooper() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + ":" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Etag", "e1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        RequestNetwork req = new RequestNetwork(Robolectric.buildActivity(Activity.class).setup().get());

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", "t1");
        req.setParams(params, 1);
        req.startRequestNetwork("POST", url, "post", listener);
        params.clear();
        assertEquals("post POST:{\"token\":\"t1\"} e1 true", await());

        req.startRequestNetwork("GET", url, "get", listener);
        assertEquals("get GET: e1 true", await());

        server.stop(0);
        req.startRequestNetwork("GET", url, "refused", listener);
        assertEquals("refused error true", await());
    }

    private String await() throws InterruptedException {
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.isEmpty() ? "nothing" : results.remove(0);
    }
}
