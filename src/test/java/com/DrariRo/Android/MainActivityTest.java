package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DrariRo.Android.Launcher.LaunchActivity;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import modsite.ModSiteServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ModSiteServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = ModSiteServer.start(0);
        ConnectionUtils.path = server.url();
        ShadowEnvironment.addExternalDir("sdcard");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<Object> games() {
        List<Object> names = new ArrayList<>();
        for (HashMap<String, Object> app : GamesFragment.getApplications()) names.add(app.get("applications_"));
        return names;
    }

    @Test
    public void searchKeepsOnlyTheMatch() {
        EditText search = activity.findViewById(R.id.edittext_search_);
        search.setText("Minecraft");
        assertEquals(List.of("Minecraft"), games());
        // The button's copy refreshes the list first; on a narrow screen its first tap only shows the field.
        search.setText("Theo Town");
        activity.findViewById(R.id.btn_search_).performClick();
        activity.findViewById(R.id.btn_search_).performClick();
        assertEquals(List.of("Theo Town"), games());
    }

    @Test
    public void logoSteps() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        double frame = activity.FrameLogo;
        await(() -> activity.FrameLogo != frame);
    }

    @Test
    public void bannerTickLoadsTheNextBanner() throws Exception {
        TextView title = activity.findViewById(R.id.text_title_banner);
        // The first tick counts banner 1 and asks for it: seed banner 1.
        await(() -> "Стань автором".contentEquals(title.getText()));
    }

    @Test
    public void gameRowsOpenWithLaunchersPackages() {
        RecyclerView list = GamesFragment.getRootRecycle();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            row.itemView.findViewById(R.id.background_).performClick();
            Intent in = shadowOf(activity).getNextStartedActivity();
            assertEquals(games().get(i), LaunchActivity.getGame(in.getStringExtra("package")));
        }
    }
}
