/*
 * Sends HTTP calls on one shared OkHttp client without blocking, and hands their outcome back to
 * an activity's UI thread. execute builds the request and enqueues it with a Listener. OkHttp then
 * calls that Listener on its own thread, which passes either the failure or the response, with its
 * body already read, to the activity through runOnUiThread.
 */
package com.DrariRo.Android.Utils.Network;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient of the app and starts the calls of RequestNetwork.
 */
public final class RequestNetworkController {

    private static final OkHttpClient client = new OkHttpClient();

    public static void execute(Activity activity, String method, String url, HashMap<String, Object> params, Listener callback) {
        // Only a method string exactly equal to "GET" (the check is case-sensitive) goes out with
        // no body. Every other method sends params as a JSON object, since OkHttp refuses a body
        // on GET and requires one on POST.
        RequestBody body = method.equals("GET") ? null : RequestBody.create(new Gson().toJson(params), MediaType.get("application/json; charset=utf-8"));
        client.newCall(new Request.Builder().url(url).method(method, body).build()).enqueue(callback);
    }

    /**
     * Runs on OkHttp's thread and hands each outcome to the UI thread; the body is read here.
     */
    public static final class Listener implements Callback {
        public final RequestNetwork.RequestListener listener;
        public final String tag;
        private final Activity activity;

        Listener(Activity activity, String tag, RequestNetwork.RequestListener listener) {
            this.activity = activity;
            this.tag = tag;
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            activity.runOnUiThread(new ErrorResponseTask(this, e));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // string() reads the whole body and closes it, so this I/O runs here on OkHttp's
            // thread rather than on the UI thread, and the task gets a plain String.
            String body = response.body().string();
            activity.runOnUiThread(new ResponseMapTask(this, response, body));
        }
    }
}
