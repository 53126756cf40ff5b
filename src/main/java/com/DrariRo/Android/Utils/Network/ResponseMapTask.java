/*
 * Runnable that flattens an OkHttp response's headers into a map and hands it, along with the
 * already-read body text and the callback's tag, to the listener.
 */
package com.DrariRo.Android.Utils.Network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Headers;
import okhttp3.Response;

public final class ResponseMapTask implements Runnable {
    public final RequestNetworkController.Listener callback;
    public final Response response;
    public final String body;

    @Override
    public final void run() {
        HashMap<String, Object> headers = new HashMap<>();
        Headers responseHeaders = response.headers();
        // The case-insensitive set collapses names that differ only in case, so "Content-Type" and
        // "content-type" become one key, keeping the first spelling added.
        TreeSet treeSet = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        int size = responseHeaders.size();
        for (int i = 0; i < size; i++) {
            treeSet.add(responseHeaders.name(i));
        }
        Set<String> keySet = Collections.unmodifiableSet(treeSet);
        for (String key : keySet) {
            // Headers.get matches names case-insensitively and returns the last value, so repeated
            // headers keep only one value; a missing value is stored as the string "null".
            headers.put(key, responseHeaders.get(key) != null ? responseHeaders.get(key) : "null");
        }
        this.callback.listener.onResponse(this.callback.tag, this.body, headers);
    }

    public ResponseMapTask(RequestNetworkController.Listener callback, Response response, String body) {
        this.callback = callback;
        this.response = response;
        this.body = body;
    }
}
