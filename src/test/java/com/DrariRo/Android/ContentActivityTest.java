/*
 * Exercises a game's mod screen: the game header, the bottom bar and pager with an official and a
 * user page, mod sheets, likes, downloads, playing and deleting mods. Mods are published to the
 * ServerCase server first. open then launches ContentActivity with the game's extras and keeps the
 * controller so a test can take the activity down later. Views filled from network answers are
 * checked through waitFor, and views filled at once are asserted directly.
 */
package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.DrariRo.Android.Launcher.LaunchActivity;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest extends ServerCase {
    /**
     * Set by open or by the tests; controller is kept so the download test can pause, stop and
     * destroy the activity.
     */
    private ContentActivity activity;
    private ActivityController<ContentActivity> controller;

    /**
     * The extras give the game's name, description, icon URL on the test server and package.
     * type_launch "getMod" with launch_mod_id opens that mod's sheet; the tests pass "getMods"
     * with "0" for the plain page.
     */
    private ContentActivity open(String typeLaunch, String modId) {
        Intent in = new Intent().putExtra("name", "Theo Town").putExtra("des", "Город").putExtra("url", server.url() + "/api/v.1.0/Bucket/Modify/?name=ic_app_theotown.png")
                .putExtra("package", "info.flowersoft.theotown.theotown").putExtra("type_launch", typeLaunch).putExtra("launch_mod_id", modId);
        controller = Robolectric.buildActivity(ContentActivity.class, in).setup();
        return controller.get();
    }

    private static ListView mods(Fragment page) {
        // getView is non-null only while the page's view exists, so callers use this after the
        // page is attached.
        return page.getView().findViewById(R.id.box_mods_);
    }

    /** The like icon of a mod's sheet, red once the user likes it (a star in the days of May that the sheet marks). */
    private static boolean liked(Dialog sheet) {
        // Compares the resource the drawable was created from, as Robolectric records it, instead
        // of the drawables themselves.
        int icon = shadowOf(((ImageView) sheet.findViewById(R.id.img_reaction_)).getDrawable()).getCreatedFromResId();
        return icon == R.drawable.ic_heart_red || icon == R.drawable.ic_star_red;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void launchWithModIdOpensThatModsSheet() throws Exception {
        // Mods are numbered in the order they are published, so "2.0" names "Second".
        String token = (String) server.account(AUTHOR).get("token");
        publish(token, "Theo Town", "First", "a.first", "mod.zip");
        publish(token, "Theo Town", "Second", "a.second", "mod.zip");
        open("getMod", "2.0");
        // The sheet opens only after the mod's data comes back.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog));
        assertEquals("Second", text(ShadowDialog.getLatestDialog(), R.id.text_title_activity_));
    }

    @Test
    public void pagesSetUpOnceWithStorageHeldAndOnEachNewView() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish((String) server.account(AUTHOR).get("token"), "Theo Town", "Houses", "a.houses", "houses.zip");
        activity = open("getMod", "1.0");
        // The mod's sheet opens on the answer to a call sent after the list's.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog));
        // Two items: the official page and the user page.
        assertEquals(2, ((BottomNavigationView) activity.findViewById(R.id.box_navigation_)).getMenu().size());
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The pager's pages by the tags it gives them.
        Fragment official = fragments.findFragmentByTag("android:switcher:" + R.id.box_pager_ + ":0");
        Fragment user = fragments.findFragmentByTag("android:switcher:" + R.id.box_pager_ + ":1");
        // One row each: the official page's built-in entry and the published "Houses".
        assertEquals(1, mods(official).getAdapter().getCount());
        assertEquals(1, mods(user).getAdapter().getCount());

        // Paging away and back gives each page a new view on the same fragment.
        for (Fragment page : new Fragment[] {official, user}) {
            // Detach then attach tears down and rebuilds each page's view while keeping the
            // fragment.
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
        }
        // The official list refills at once; the user list is filled from a network answer, so the
        // test waits for its adapter.
        assertEquals(1, mods(official).getAdapter().getCount());
        assertTrue(waitFor(() -> mods(user).getAdapter() != null));
        assertEquals(1, mods(user).getAdapter().getCount());
    }

    @Test
    public void gamePageShowsGameAndFollowsBottomBar() throws Exception {
        activity = open("getMods", "0");
        // Name and description come straight from the extras.
        assertEquals("Theo Town", ((TextView) activity.findViewById(R.id.text_name_app_)).getText().toString());
        assertEquals("Город", ((TextView) activity.findViewById(R.id.text_description_app_)).getText().toString());
        ImageView icon = activity.findViewById(R.id.img_icon_app_);
        // The icon loads from the URL extra without blocking, hence the wait.
        assertTrue(waitFor(() -> icon.getDrawable() != null));
        ViewPager pager = activity.findViewById(R.id.box_pager_);
        BottomNavigationView bar = activity.findViewById(R.id.box_navigation_);
        // Bar and pager follow each other in both directions.
        bar.setSelectedItemId(1);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(bar.getMenu().getItem(0).isChecked());

        // The game page's download button opens the game's own sheet, with the package in the
        // author line and an unknown version while the game is not installed.
        activity.findViewById(R.id.btn_download_).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Theo Town", text(sheet, R.id.text_title_activity_));
        assertTrue(text(sheet, R.id.text_des_mod_).startsWith("Постройте"));
        assertEquals("info.flowersoft.theotown.theotown", text(sheet, R.id.text_info_author_));
        assertEquals("Неизвестно", text(sheet, R.id.text_info_version_));
        PackageInfo game = new PackageInfo();
        game.packageName = "info.flowersoft.theotown.theotown";
        game.versionName = "1.21";
        // Once the package is installed, its versionName shows in a freshly opened sheet.
        shadowOf(activity.getPackageManager()).installPackage(game);
        activity.findViewById(R.id.btn_download_).performClick();
        assertEquals("1.21", text(ShadowDialog.getLatestDialog(), R.id.text_info_version_));

        activity.findViewById(R.id.btn_back_).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void officialRowWarnsThenLaunchesPickedFile() throws Exception {
        activity = open("getMods", "0");
        // The first fragment is the official page, and its first row is the built-in entry for
        // running one's own mod.
        ListView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.box_mods_);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Запустить свой мод", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        // Clicking shows a warning first; only its positive button goes on to the file picker.
        row.findViewById(R.id.background_).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(text(alert, R.id.text_message_dialog).startsWith("Мы настоятельно не рекомендуем"));
        alert.findViewById(R.id.btn_positive_).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The file is never created; the launch intent just carries its path and the game's
        // package.
        File mod = new File(RuntimeEnvironment.getApplication().getCacheDir(), "my.zip");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mod)));
        Intent launch = shadow.getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(mod.getPath(), launch.getStringExtra("_file"));
        assertEquals("info.flowersoft.theotown.theotown", launch.getStringExtra("_package"));
    }

    /** Signs the player in, puts the author's mods of two games on the server and opens this game's user mods page. */
    private ListView userMods() throws Exception {
        // The player signs in, so likes and downloads carry the player's token.
        signIn(PLAYER, PLAYER_PASSWORD);
        String token = (String) server.account(AUTHOR).get("token");
        // The Minecraft mod belongs to another game, so the Theo Town user page should list only
        // "Houses".
        publish(token, "Minecraft", "Blocks", "a.blocks", "blocks.mcaddon");
        publish(token, "Theo Town", "Houses", "a.houses", "houses.zip");
        activity = open("getMods", "0");
        ((BottomNavigationView) activity.findViewById(R.id.box_navigation_)).setSelectedItemId(1);
        // Index 1 is the user page; its list is filled from the network, hence the wait.
        ListView list = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.box_mods_);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        return list;
    }

    @Test
    public void userModsListLikesAndOpenComments() throws Exception {
        ListView list = userMods();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(((View) list.getParent()).findViewById(R.id.text_no_mods_).isShown());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Houses", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        // The second line joins the author name and the version.
        assertEquals("Author | 1.0", ((TextView) row.findViewById(R.id.text_des)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img_checkmark_boolean).getVisibility());
        ImageView icon = row.findViewById(R.id.img_icon);
        assertTrue(waitFor(() -> icon.getDrawable() != null));

        row.findViewById(R.id.background_).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Houses", text(sheet, R.id.text_title_activity_));
        assertEquals("Houses text", text(sheet, R.id.text_des_mod_));
        assertEquals("0", text(sheet, R.id.text_reaction_mod_));
        // Houses was published second, so it has id 2 and index 1 in server.mods(); one like must
        // raise its count to 1 both in the sheet and on the server.
        sheet.findViewById(R.id.box_reaction_).performClick();
        assertTrue(waitFor(() -> "1".equals(text(sheet, R.id.text_reaction_mod_))));
        assertEquals(1, ((Number) server.mods().get(1).get("likes_count")).intValue());
        // Opened again, the sheet shows the like once the site has said so.
        row.findViewById(R.id.background_).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> liked(again)));

        // A like answered by an error page leaves the count as it was.
        String count = text(again, R.id.text_reaction_mod_);
        // A local server on a free port answers every path with a 502 and an HTML page; pointing
        // ConnectionUtils.path at it makes the next like fail.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        try {
            ConnectionUtils.path = "http://127.0.0.1:" + proxy.getAddress().getPort();
            again.findViewById(R.id.box_reaction_).performClick();
            // The failure opens a new dialog with an error message, while the count stays as read
            // before.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != again));
            assertTrue(text(ShadowDialog.getLatestDialog(), R.id.text_message_dialog).startsWith("Произошла ошибка"));
            assertEquals(count, text(again, R.id.text_reaction_mod_));
        } finally {
            proxy.stop(0);
        }

        // The comments link starts ModViewActivity with the mod's id, "2".
        sheet.findViewById(R.id.text_link_comments_).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModViewActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("id"));
    }

    @Test
    public void userModDownloadsThenPlaysAndDeletes() throws Exception {
        // The count is taken first, so the end of the test can check that timers started here are
        // gone.
        long before = timerThreads();
        ListView list = userMods();
        list.getAdapter().getView(0, null, list).findViewById(R.id.background_).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Before the file exists, only download is offered.
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_play_).getVisibility());
        sheet.findViewById(R.id.btn_download_).performClick();
        // Robolectric keeps the DownloadManager request, so its destination and URI can be checked
        // without any transfer.
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SampleStudio/Mods/Theo Town/houses.zip");
        assertEquals(file, new File(shadowOf(request).getDestination().getPath()));
        // The URI carries the player's token as access_token.
        assertEquals(server.url() + "/api/v.1.1/mods/download/2?client_id=1&access_token=" + server.account(PLAYER).get("token"), shadowOf(request).getUri().toString());
        // The sheet closes once the download is queued.
        assertTrue(waitFor(() -> !sheet.isShowing()));

        // The download manager has put the file in place.
        file.getParentFile().mkdirs();
        // createNewFile returns true only if the file did not exist yet, which shows nothing had
        // written it before.
        assertTrue(file.createNewFile());
        list.getAdapter().getView(0, null, list).findViewById(R.id.background_).performClick();
        Dialog ready = ShadowDialog.getLatestDialog();
        // With the file present, play replaces download.
        assertEquals(View.GONE, ready.findViewById(R.id.btn_download_).getVisibility());
        ready.findViewById(R.id.btn_play_).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(file.getPath(), launch.getStringExtra("_file"));
        assertEquals("info.flowersoft.theotown.theotown", launch.getStringExtra("_package"));
        // Delete removes the file and brings the download button back.
        ready.findViewById(R.id.btn_delete_).performClick();
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, ready.findViewById(R.id.btn_download_).getVisibility());

        // Leaving the page just after a download stops its timers, and their pending tasks with them.
        ready.findViewById(R.id.btn_download_).performClick();
        Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would not fail the test by itself, so a default handler
        // records it; the earlier handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Takes the activity through pause, stop and destroy right after a download has
            // started; timerThreads() must then fall back to at most its starting value with no
            // crash recorded.
            controller.pause().stop().destroy();
            assertTrue(waitFor(() -> timerThreads() <= before));
            assertEquals(null, crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
