/*
 * Robolectric tests of the app's screens, built on ServerCase, which supplies the local server and
 * the waitFor, toast and timerThreads helpers. start builds a fresh MainActivity and keeps it in
 * the field that page, tapBar and next read, so those helpers only make sense after start. The
 * tests cover the splash handoff, bottom bar and pager staying in step, logo frames, search and
 * category filters over GamesFragment.getApplications, the banner timer against server answers,
 * menu links, patch notes, and the storage and offline alerts.
 */
package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.DrariRo.Android.Launcher.LaunchActivity;
import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerCase {

    /**
     * Set by start; page, tapBar and next all act on the activity started last.
     */
    private MainActivity activity;

    @After
    public void restoreBanners() {
        // bannersCount is static and one test raises it to 6, so it is put back to 5 after every
        // test.
        ConnectionUtils.bannersCount = 5;
    }

    private MainActivity start() {
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Object> games() {
        List<Object> names = new ArrayList<>();
        // applications_ holds each listed game's name, so this mirrors what search and filters
        // left in GamesFragment's static list.
        for (HashMap<String, Object> app : GamesFragment.getApplications()) names.add(app.get("applications_"));
        return names;
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Returns the first attached fragment of that class, or null while the page is not in the
        // fragment manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private void tapBar(int item) {
        BottomNavigationView bar = activity.findViewById(R.id.box_navigation_);
        // Clicks the item's view in the bar, so the same listener a user tap fires runs, instead
        // of setting the selection directly.
        bar.findViewById(bar.getMenu().getItem(item).getItemId()).performClick();
    }

    /** The dialog showing this message, or null. */
    private static Dialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.text_message_dialog);
            // Shown dialogs include ones since dismissed, so isShowing filters them; contentEquals
            // compares the CharSequence without converting it.
            if (d.isShowing() && text != null && message.contentEquals(text.getText())) return d;
        }
        return null;
    }

    private Intent next() {
        // Consumes the next started intent, so each call returns a later one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself after starting MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenPagesLogoGoodGuardAndAds() {
        start();
        BottomNavigationView bar = activity.findViewById(R.id.box_navigation_);
        ViewPager pager = activity.findViewById(R.id.box_pager_);
        assertEquals(3, bar.getMenu().size());
        assertEquals("Меню", bar.getMenu().getItem(2).getTitle().toString());
        tapBar(1);
        // getUserVisibleHint shows the pager marked the page visible, not only that it scrolled
        // there.
        assertTrue(pager.getCurrentItem() == 1 && page(ModsFragment.class).getUserVisibleHint());
        tapBar(2);
        assertTrue(pager.getCurrentItem() == 2 && page(MenuFragment.class).getUserVisibleHint());
        // A swipe back checks the bar item of the page it lands on.
        pager.beginFakeDrag();
        // Ten drags of a fifth of the width move the content two widths to the right, pulling the
        // pager back from page 2; any page below 2 is accepted.
        for (int i = 0; i < 10; i++) pager.fakeDragBy(pager.getWidth() / 5f);
        pager.endFakeDrag();
        assertTrue(waitFor(() -> pager.getCurrentItem() < 2));
        assertEquals(bar.getMenu().getItem(pager.getCurrentItem()).getItemId(), bar.getSelectedItemId());

        ImageView logo = activity.findViewById(R.id.img_logo_mod_);
        Set<Integer> frames = new HashSet<>(); // the layout's frame 0, then the ticks' frames 1-3
        assertTrue(waitFor(() -> {
            // Each poll records which resource the logo drawable was made from; four distinct ids
            // mean the layout frame and all three tick frames were shown.
            frames.add(shadowOf(logo.getDrawable()).getCreatedFromResId());
            return frames.size() == 4;
        }));

        // The guard's modification alert appears on its own after start.
        assertTrue(waitFor(() -> dialog("Обнаружена модификация. Вы пытались изменить код приложения") != null));
        // The ad SDK's log tag records a finished initialization.
        assertTrue(ShadowLog.getLogsForTag("YandexMobileAds").stream().anyMatch(l -> l.msg.equals("SDK initialized")));

        // Closed, the main screen leaves no timer running (its logo task, the games page's banner task).
        long before = timerThreads();
        // A second activity is built and destroyed so only its own logo and banner timers are
        // measured against the count.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertTrue(waitFor(() -> timerThreads() <= before));
    }

    @Test
    public void searchKeepsOnlyTheMatch() {
        start();
        EditText search = activity.findViewById(R.id.edittext_search_);
        View button = activity.findViewById(R.id.btn_search_);
        // Narrow screen (320 px): the field is hidden until the first tap.
        assertEquals(View.INVISIBLE, search.getVisibility());
        button.performClick();
        assertTrue(search.isShown() && search.isEnabled());
        search.setText("Minecraft");
        // Typing filters at once, with no button tap; both the name list and the recycler adapter
        // drop to one row.
        assertEquals(List.of("Minecraft"), games());
        assertEquals(1, GamesFragment.getRootRecycle().getAdapter().getItemCount());
        search.setText("Theo Town");
        button.performClick();
        assertEquals(List.of("Theo Town"), games());
        // A cleared field shows every game again.
        search.setText("");
        assertEquals(5, games().size());
        search.setText("Mine");
        // A prefix alone keeps all five games, so matching is on the whole name.
        assertEquals(5, games().size());
        search.setText("");
        int grey = ContextCompat.getColor(activity, R.color.grey_2);
        // With the field empty again, the button's background is tinted grey_2 in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(grey, PorterDuff.Mode.SRC_IN), button.getBackground().getColorFilter());
    }

    @Test
    public void gamesFiltersRowsAndTheirPages() {
        start();
        View games = page(GamesFragment.class).getView();
        // Each category box narrows the list to its games in order; the all box brings back the
        // five.
        games.findViewById(R.id.box_type_food_).performClick();
        assertEquals(List.of("Super WorldBox", "Minecraft"), games());
        games.findViewById(R.id.box_type_work_).performClick();
        assertEquals(List.of("Rusted Warfare"), games());
        games.findViewById(R.id.box_type_social_).performClick();
        assertEquals(List.of("Theo Town", "Simple Car Crash"), games());
        games.findViewById(R.id.box_type_all_).performClick();
        assertEquals(5, games().size());

        RecyclerView list = GamesFragment.getRootRecycle();
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own holder, created and bound directly, so every row's clicks
            // are checked.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView, bar = row.findViewById(R.id.box_downbar_);
            row.findViewById(R.id.btn_back_).performClick();
            assertEquals(View.VISIBLE, bar.getVisibility());
            // The back button toggles the row's down bar: the first tap shows it, the second hides
            // it with GONE.
            row.findViewById(R.id.btn_back_).performClick();
            assertEquals(View.GONE, bar.getVisibility());
            // Tapping the row background opens ContentActivity carrying name, des, url and package
            // extras.
            row.findViewById(R.id.background_).performClick();
            Intent in = next();
            String name = (String) games().get(i);
            assertEquals(ContentActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(name, in.getStringExtra("name"));
            assertEquals(ContentUtil.getInfoApp(name), in.getStringExtra("des"));
            // The icon url is the server url plus BucketAppIcon and a name query starting with
            // ic_app_.
            assertTrue(in.getStringExtra("url").startsWith(server.url() + ConnectionUtils.BucketAppIcon + "?name=ic_app_"));
            // The package extra maps back to the row's name through LaunchActivity.getGame and is
            // also the row's package text.
            assertEquals(name, LaunchActivity.getGame(in.getStringExtra("package")));
            assertEquals(in.getStringExtra("package"), ((TextView) row.findViewById(R.id.text_package_)).getText().toString());
        }
    }

    @Test
    public void bannerTicksShowServerBannersOrFallbacks() {
        start();
        View games = page(GamesFragment.class).getView();
        TextView title = games.findViewById(R.id.text_title_banner), text = games.findViewById(R.id.text_banner_des);
        ImageView icon = games.findViewById(R.id.img_banner_logo);
        View open = games.findViewById(R.id.btn_open_ads);
        // The first tick counts banner 1 and asks for it: seed banner 1.
        assertTrue(waitFor(() -> "Стань автором".contentEquals(title.getText()) && icon.getDrawable() instanceof BitmapDrawable));
        assertEquals("Публикуй свои моды в каталоге", text.getText().toString());
        open.performClick();
        // The open button starts a view intent for the banner's link.
        assertEquals("https://banner-site.example/authors", next().getDataString());
        // With no app for the link, the tap is taken and throws nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(open.performClick());
        // The next tick asks for banner 5 of 6, which the server does not have.
        ConnectionUtils.bannersCount = 6;
        page(GamesFragment.class).banner = 4;
        // While the request is pending the title shows the loading text and the open button is
        // hidden.
        assertTrue(waitFor(() -> "Загружаем рекламу...".contentEquals(title.getText())));
        assertEquals(View.GONE, open.getVisibility());
        // Stopping the server makes the request fail, which switches the title and text to their
        // fallbacks.
        server.stop();
        assertTrue(waitFor(() -> "Эх.. Баннер..".contentEquals(title.getText())));
        assertEquals("Баннер скоро оживёт", text.getText().toString());

        // Two trips to the menu page and back rebuild the games page's view: only the last view's
        // banner task ticks, at once and 5.5 s later.
        GamesFragment fragment = page(GamesFragment.class);
        for (int i = 0; i < 2; i++) {
            tapBar(1);
            tapBar(2);
            // On the menu page the games page's view is destroyed, so each return creates a new
            // view and banner task.
            assertTrue(fragment.getView() == null);
            tapBar(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        int first = fragment.banner;
        long end = System.currentTimeMillis() + 6000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Over 6 s the counter may rise by at most 2, the immediate tick and the one 5.5 s later;
        // an older view's task still running would push it higher.
        assertTrue(fragment.getView() != null && fragment.banner - first <= 2);
    }

    @Test
    public void menuRowsAndButtonsOpenTheirTargets() {
        start();
        tapBar(2);
        View menu = page(MenuFragment.class).getView();
        for (int id : new int[] {R.id.box_toolbar_, R.id.btn_go_profile_}) {
            menu.findViewById(id).performClick();
            // The toolbar and the profile button both open AuthActivity.
            assertEquals(AuthActivity.class.getName(), next().getComponent().getClassName());
        }
        menu.findViewById(R.id.btn_settings_).performClick();
        assertEquals("Не дождёшься, не открою \ud83d\ude0a", toast());
        menu.findViewById(R.id.item_settings_).performClick();
        assertEquals("Скоро...", toast());
        int[] links = {R.id.btn_support_, R.id.item_support_, R.id.btn_terms_, R.id.item_terms_};
        for (int i = 0; i < 4; i++) {
            menu.findViewById(links[i]).performClick();
            // The first two links, button and row, open the support page; the last two open the
            // offer terms.
            assertEquals(i < 2 ? "https://support-site.example/Support" : "https://app-site.example/offer", next().getDataString());
        }
        menu.findViewById(R.id.btn_updates_).performClick();
        // The button's intent is consumed unchecked, so the next() after the row tap reads the
        // row's intent.
        next();
        menu.findViewById(R.id.item_updates_).performClick();
        Intent in = next();
        assertEquals(UpdatesActivity.class.getName(), in.getComponent().getClassName());
        assertPatchNotes(Robolectric.buildActivity(UpdatesActivity.class, in).setup().get());
    }

    private static void assertPatchNotes(UpdatesActivity updates) {
        ListView list = updates.findViewById(R.id.list_upd_);
        // Newest first; 0.1.2:2 and 0.1.2:1 are rows of their own above 0.1.2, seven in all.
        String[] versions = {"0.1.4", "0.1.3", "0.1.2:2", "0.1.2:1", "0.1.2", "0.1.1", "0.1.0"};
        assertEquals(versions.length, list.getAdapter().getCount());
        for (int i = 0; i < versions.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(versions[i], ((TextView) row.findViewById(R.id.text_title_item_)).getText().toString());
            String notes = ((TextView) row.findViewById(R.id.text_des_update_)).getText().toString();
            // Each row's notes are non-empty and equal ContentUtil.getPatchNotes for that version.
            assertTrue(!notes.isEmpty() && notes.equals(ContentUtil.getPatchNotes(versions[i])));
        }
    }

    private static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // android:manage_external_storage is the app-op for all-files access; setting it for the
        // app's own uid and package decides what the main screen's check sees.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void storageAndOfflineAlerts() {
        // With all-files access denied, start shows the storage request alert.
        allFilesAccess(AppOpsManager.MODE_IGNORED);
        start();
        String ask = "Спасибо за установку нашего приложения! Для корректной работы приложению необходим доступ к файловой системе, выдайте разрешения";
        Dialog alert = dialog(ask);
        TextView positive = alert.findViewById(R.id.btn_positive_);
        // The first tap opens the all-files settings screen for this package and relabels the
        // button, while the alert stays open.
        positive.performClick();
        Intent settings = next();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:com.DrariRo.Android", settings.getDataString());
        assertEquals("Проверить разрешения", positive.getText().toString());
        assertTrue(alert.isShowing());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        // After access is allowed, the relabelled button closes the alert; with a network present
        // no offline alert follows.
        positive.performClick();
        assertFalse(alert.isShowing());
        assertTrue(dialog("Упс... Отсутствует соединение") == null);

        // With every storage permission granted the screens set themselves up once: no alert,
        // three bar items, seven versions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A new start with permissions granted must not show the storage request again.
        start();
        assertTrue(dialog(ask) == null);
        assertEquals(3, ((BottomNavigationView) activity.findViewById(R.id.box_navigation_)).getMenu().size());
        assertPatchNotes(Robolectric.buildActivity(UpdatesActivity.class).setup().get());

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, the next start shows the offline alert.
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        assertTrue(dialog("Упс... Отсутствует соединение") != null);
    }
}
