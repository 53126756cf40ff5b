package com.DrariRo.Android.Utils.Network;

import android.app.Activity;

import java.util.HashMap;

/**
 * Sends one asynchronous request per startRequestNetwork call and reports the answer to its
 * listener on the UI thread of the activity.
 */
public class RequestNetwork {

    private final Activity activity;
    private HashMap<String, Object> params = new HashMap<>();

    public RequestNetwork(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only type 1 (the params as a JSON body) is used. Callers clear their map right after the
     * start, so a copy is kept.
     */
    public void setParams(HashMap<String, Object> params, int type) {
        this.params = new HashMap<>(params);
    }

    /**
     * GET goes without a body; any other method sends the params last set as JSON.
     */
    public void startRequestNetwork(String method, String url, String tag, RequestListener listener) {
        RequestNetworkController.execute(activity, method, url, params, new RequestNetworkController.Listener(activity, tag, listener));
    }

    public interface RequestListener {
        void onResponse(String tag, String response, HashMap<String, Object> headers);

        void onErrorResponse(String tag, String message);
    }
}
