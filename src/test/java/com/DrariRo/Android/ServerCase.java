package com.DrariRo.Android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;


import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetworkController;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import modsite.ModSiteServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the job tests: a fresh mod site (stubs/modsite) for each test, with ConnectionUtils.path on it. */
public abstract class ServerCase {
    public static final String AUTHOR = "author@example.com", AUTHOR_PASSWORD = "author123";
    public static final String PLAYER = "player@example.com", PLAYER_PASSWORD = "player123";

    protected ModSiteServer server;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("a", Context.MODE_PRIVATE);
        server = ModSiteServer.start(0);
        ConnectionUtils.path = server.url();
        // The app's calls then reach the server one by one in the order sent (a like before its
        // count, a comment before the refetch), so no test depends on which call lands first.
        Field client = RequestNetworkController.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(null)).dispatcher().setMaxRequestsPerHost(1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the app's request threads and the main looper run until done holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The live threads of java.util.Timer ("Timer-0", "Timer-1", ...), which a closed screen must not leave behind. */
    public static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** The text of the last toast of DrariRoUtil.showMessage, "" when none. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    /** Signs in on the server and stores the login as the app's sign-in screen does; returns the account. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> signIn(String email, String password) throws IOException {
        String json = call(new Request.Builder().url(server.url() + ConnectionUtils.userLogin + "1&type_=app")
                .post(RequestBody.create("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}", MediaType.get("application/json"))));
        prefs.edit()
                .putString("login", "true").putString("data", json).commit();
        return new Gson().fromJson(json, Map.class);
    }

    /** Publishes a mod on the server as the signed-in author; returns the server's answer. */
    protected String publish(String token, String game, String title, String applicationId, String fileName) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file_", fileName, RequestBody.create(title.getBytes(), MediaType.get("application/octet-stream")))
                .addFormDataPart("icon_", "icon.png", RequestBody.create(new byte[] {1}, MediaType.get("image/png")))
                .addFormDataPart("author", "Author").addFormDataPart("title", title).addFormDataPart("description", title + " text")
                .addFormDataPart("version", "1.0").addFormDataPart("game_modify", game).addFormDataPart("applicationId", applicationId)
                .build();
        return call(new Request.Builder().url(server.url() + ConnectionUtils.modUpload + "1&access_token=" + token).post(body));
    }

    private static String call(Request.Builder request) throws IOException {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
