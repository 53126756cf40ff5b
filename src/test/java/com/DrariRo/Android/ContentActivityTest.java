package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import modsite.ModSiteServer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    @Test
    public void launchWithModIdOpensThatModsSheet() throws Exception {
        ModSiteServer server = ModSiteServer.start(0);
        ConnectionUtils.path = server.url();
        ShadowEnvironment.addExternalDir("sdcard");
        RequestBody bytes = RequestBody.create(new byte[] {1}, MediaType.get("application/octet-stream"));
        for (String title : new String[] {"First", "Second"}) {
            MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file_", "mod.zip", bytes).addFormDataPart("icon_", "icon.png", bytes)
                    .addFormDataPart("title", title).addFormDataPart("description", "d").addFormDataPart("version", "1")
                    .addFormDataPart("game_modify", "Minecraft").addFormDataPart("applicationId", "a." + title).build();
            String url = server.url() + ConnectionUtils.modUpload + "1&access_token=" + server.account("author@example.com").get("token");
            new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute().close();
        }
        Intent in = new Intent().putExtra("name", "Minecraft").putExtra("des", "d").putExtra("url", server.url() + "/icon.png")
                .putExtra("package", "com.mojang.minecraftpe").putExtra("type_launch", "getMod").putExtra("launch_mod_id", "2.0");
        Robolectric.buildActivity(ContentActivity.class, in).setup();
        MainActivityTest.await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Second", ((TextView) sheet.findViewById(R.id.text_title_activity_)).getText().toString());
        server.stop();
    }
}
