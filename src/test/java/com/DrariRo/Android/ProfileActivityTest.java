/*
 * Drives ProfileActivity, PublishActivity and UpdateActivity against the stub site, with the
 * stored account from ServerCase.signIn deciding what rights the screens see. The helpers form one
 * flow: fill sets the four text fields, pick answers the file or icon picker with a real file in
 * the cache dir, and send clicks the send button and polls until the expected text appears in a
 * toast or in the latest dialog. Screens started from the profile are read with next, and dialog
 * text with alert. Several tests overwrite the stored account data to make the client and the
 * server disagree about rights.
 */
package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.DrariRo.Android.Launcher.LaunchActivity;
import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The profile and the screens it opens: its stats page, publish and update. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends ServerCase {
    private static String next(Activity activity) {
        // Robolectric removes the intent it returns from its queue, so two calls read two
        // successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String alert() {
        // Reads the message field of the app's own dialog layout from the most recently shown
        // dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message_dialog)).getText().toString();
    }

    /**
     * Sets every field in each call, so an empty string is a way to test the empty-field check.
     */
    private static void fill(Activity screen, String name, String version, String description, String applicationId) {
        ((EditText) screen.findViewById(R.id.edit_area_name_)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_area_version_)).setText(version);
        ((EditText) screen.findViewById(R.id.edit_area_des_)).setText(description);
        ((EditText) screen.findViewById(R.id.edit_area_applicationId_)).setText(applicationId);
    }

    /** Taps the view that opens a picker and picks a new file of that name, as the picker answers. */
    private static void pick(Activity screen, int view, String name) throws Exception {
        // The file's content is its own name, so each pick is a distinct existing file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        screen.findViewById(view).performClick();
        // The intent the screen launched for a result when its view was tapped; answering it with
        // RESULT_OK and a file URI stands in for the user's choice.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void send(Activity screen, String expected, boolean toast) {
        screen.findViewById(R.id.btn_send_).performClick();
        // The expected text is also the assertion message, so a timeout names the reply that never
        // came; toast true compares against ServerCase.toast(), false against the latest dialog.
        assertTrue(expected, waitFor(() -> expected.equals(toast ? toast() : alert())));
    }

    @Test
    public void headerShowsTheStoredAccountThenRefreshPagesAndLogout() throws Exception {
        // The account is changed locally before it is stored, so the header first shows these
        // stored values and not the server's.
        Map<String, Object> account = signIn(AUTHOR, AUTHOR_PASSWORD);
        account.put("name", "Old name");
        account.put("verify_icon", "Star");
        prefs.edit().putString("data", new Gson().toJson(account)).commit();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Old name", ((TextView) profile.findViewById(R.id.text_username_)).getText().toString());
        ImageView mark = profile.findViewById(R.id.img_checkmark_);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The stored "Star" value selects the ic_user_star drawable for the check mark.
        assertEquals(R.drawable.ic_user_star, shadowOf(mark.getDrawable()).getCreatedFromResId());
        ImageView avatar = profile.findViewById(R.id.img_avatar_user_);
        // The avatar is fetched over the network and only becomes a bitmap once it has loaded.
        assertTrue(waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable));
        // The profile refetches the account and writes the server's name back into the stored
        // data, replacing "Old name".
        assertTrue(waitFor(() -> prefs.getString("data", "").contains("\"name\":\"Author\"")));

        BottomNavigationView bar = profile.findViewById(R.id.box_navigation_);
        ViewPager pager = profile.findViewById(R.id.box_pager_);
        // Selecting item id 1 moves the pager to page 1, whose posts view then exists; paging back
        // to 0 selects item id 0, so item ids match page indexes.
        bar.setSelectedItemId(1);
        assertTrue(waitFor(() -> profile.findViewById(R.id.box_posts_) != null));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedItemId());

        // Logout starts the sign-in screen, finishes the profile and resets the stored login to
        // "false" and the data to "none".
        profile.findViewById(R.id.btn_logout_).performClick();
        assertEquals(AuthActivity.class.getName(), next(profile));
        assertTrue(profile.isFinishing());
        assertEquals("false", prefs.getString("login", ""));
        assertEquals("none", prefs.getString("data", ""));
    }

    @Test
    public void withStorageGrantedEachScreenSetsUpOnce() throws Exception {
        // Granted before any screen is built, so every setup below takes the path where storage
        // access is already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn(AUTHOR, AUTHOR_PASSWORD);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Exactly two menu items and five games show that setting up with the permission held adds
        // nothing twice.
        assertEquals(2, ((BottomNavigationView) profile.findViewById(R.id.box_navigation_)).getMenu().size());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertEquals(5, ((Spinner) publish.findViewById(R.id.spin_game_)).getAdapter().getCount());
    }

    @Test
    public void sheetOffersPublishAndUpdateToAVerifiedAuthorOnly() throws Exception {
        signIn(AUTHOR, AUTHOR_PASSWORD);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The floating button opens the action sheet; for the author, item 0 starts the publish
        // screen and item 1 the update screen.
        profile.findViewById(R.id._fab).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Выберите действие", ((TextView) sheet.findViewById(R.id.text_title_activity_)).getText().toString());
        sheet.findViewById(R.id.box_placeholder_item_0).performClick();
        assertEquals(PublishActivity.class.getName(), next(profile));
        sheet.findViewById(R.id.box_placeholder_item_1).performClick();
        assertEquals(UpdateActivity.class.getName(), next(profile));

        signIn(PLAYER, PLAYER_PASSWORD);
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id._fab).performClick();
        sheet = ShadowDialog.getLatestDialog();
        // For the player, all three sheet items are hidden.
        for (int item : new int[] {R.id.box_placeholder_item_0, R.id.box_placeholder_item_1, R.id.box_placeholder_item_2}) {
            assertEquals(View.GONE, sheet.findViewById(item).getVisibility());
        }
    }

    @Test
    public void withoutStoredAccountDataBothSendButtonsAndTheSheetStillAnswer() throws Exception {
        // A signed-in flag with empty account data; both send buttons still answer with the
        // empty-field toast, and the sheet still opens.
        prefs.edit().putString("login", "true").putString("data", "").commit();
        send(Robolectric.buildActivity(PublishActivity.class).setup().get(), "Пустое поле ввода", true);
        send(Robolectric.buildActivity(UpdateActivity.class).setup().get(), "Пустое поле ввода", true);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id._fab).performClick();
        assertEquals("Выберите действие", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_title_activity_)).getText().toString());
    }

    @Test
    public void statsShowTheStoredCountsAndARecommendedModThatOpensItsPage() throws Exception {
        String token = (String) signIn(AUTHOR, AUTHOR_PASSWORD).get("token");
        // Publishes two mods in different games, then downloads each once and likes the first,
        // using the token as a raw client would.
        publish(token, "Minecraft", "Glow", "com.example.glow", "glow.zip");
        publish(token, "Theo Town", "Tower", "com.example.tower", "tower.zip");
        OkHttpClient http = new OkHttpClient();
        for (String call : new String[] {ConnectionUtils.modDownload + "1?client_id=1&access_token=" + token, ConnectionUtils.modDownload + "2?client_id=1&access_token=" + token, "/api/v.1.1/mods/1/like?client_id=1"}) {
            Request.Builder request = new Request.Builder().url(server.url() + call);
            // Only the like is a POST, carrying the token in a JSON body; the downloads are GETs
            // with the token in the query.
            if (call.contains("like")) request.post(RequestBody.create("{\"token\":\"" + token + "\"}", MediaType.get("application/json")));
            http.newCall(request.build()).execute().close();
        }
        // Signing in again stores an account taken after the downloads and the like.
        signIn(AUTHOR, AUTHOR_PASSWORD);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The banner shows once the recommended mod's reply has arrived.
        assertTrue(waitFor(() -> profile.findViewById(R.id.box_banner_mod_).getVisibility() == View.VISIBLE));
        // Two downloads across both mods and one like on the first.
        assertEquals("2", ((TextView) profile.findViewById(R.id.text_count_downloads_)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.text_count_reactions_)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.text_present_mod_).getVisibility());
        String title = ((TextView) profile.findViewById(R.id.text_name_mod_)).getText().toString();
        // The recommendation may be either mod, so the server record is chosen by title; index 0
        // is Glow and 1 is Tower, in publish order.
        Map<String, Object> mod = server.mods().get(title.equals("Glow") ? 0 : 1);
        assertEquals(mod.get("title"), title);

        // The banner opens ContentActivity with the mod id as a string, the "getMod" launch type,
        // the game as the name, that game's info text, and a package that LaunchActivity.getGame
        // maps back to the game.
        profile.findViewById(R.id.box_banner_mod_).performClick();
        Intent in = shadowOf(profile).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(String.valueOf(mod.get("id")), in.getStringExtra("launch_mod_id"));
        assertEquals("getMod", in.getStringExtra("type_launch"));
        assertEquals(mod.get("game_modify"), in.getStringExtra("name"));
        assertEquals(ContentUtil.getInfoApp(title.equals("Glow") ? "Minecraft" : "Theo Town"), in.getStringExtra("des"));
        assertEquals(mod.get("game_modify"), LaunchActivity.getGame(in.getStringExtra("package")));

        // A profile closed at once: its late replies change nothing.
        Robolectric.buildActivity(ProfileActivity.class).setup().destroy();
        // A one-element array, because the lambda cannot change a local int; waitFor returns on
        // the 51st call, after about a second of polling.
        int[] ticks = {0};
        waitFor(() -> ++ticks[0] > 50);
    }

    @Test
    public void publishSendsThePickedFilesAndTheFields() throws Exception {
        signIn(AUTHOR, AUTHOR_PASSWORD);
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        pick(screen, R.id.text_link_file_, "glow.zip");
        pick(screen, R.id.img_logo_mod_, "glow.png");
        fill(screen, "Glow", "1.2", "Shines at night", "com.example.glow");
        ((Spinner) screen.findViewById(R.id.spin_game_)).setSelection(3);
        send(screen, "Ваш мод на модерации", true);
        Map<String, Object> mod = server.mods().get(0);
        // The author is taken from the stored account and the other fields from the form; the link
        // keeps the picked file's name.
        assertEquals("Glow|1.2|Shines at night|com.example.glow|Theo Town|Author", mod.get("title") + "|" + mod.get("version") + "|"
                + mod.get("description") + "|" + mod.get("applicationId") + "|" + mod.get("game_modify") + "|" + mod.get("author"));
        assertTrue(mod.get("link").toString().endsWith("/glow.zip"));
    }

    @Test
    public void publishRefusesWithoutRightsEmptyFieldsABadIdAndMissingFiles() throws Exception {
        // The player's account has no publish right, which is answered with a dialog rather than a
        // toast.
        Map<String, Object> player = signIn(PLAYER, PLAYER_PASSWORD);
        PublishActivity screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        fill(screen, "Glow", "1.2", "Shines", "com.example.glow");
        send(screen, "У вас нет доступа", false);

        signIn(AUTHOR, AUTHOR_PASSWORD);
        screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // With the author, the checks are tried in order: an empty field, an id of only one part,
        // no file, then no image once a file is picked.
        fill(screen, "Glow", "1.2", "", "com.example.glow");
        send(screen, "Пустое поле ввода", true);
        fill(screen, "Glow", "1.2", "Shines", "glow");
        send(screen, "Не корректный ApplicationId", true);
        fill(screen, "Glow", "1.2", "Shines", "com.example.glow");
        send(screen, "Не найден файл", false);
        pick(screen, R.id.text_link_file_, "glow.zip");
        send(screen, "Не найдено изображение", false);

        // A right taken away after the sign-in: the server's refusal is shown.
        player.put("verify_mods", true);
        prefs.edit().putString("data", new Gson().toJson(player)).commit();
        screen = Robolectric.buildActivity(PublishActivity.class).setup().get();
        pick(screen, R.id.text_link_file_, "glow.zip");
        pick(screen, R.id.img_logo_mod_, "glow.png");
        fill(screen, "Glow", "1.2", "Shines", "com.example.glow");
        send(screen, "Нет доступа к публикации модов", true);
        assertTrue(server.mods().isEmpty());
    }

    @Test
    public void updateReplacesTheFileAndFieldsOfTheModWithThatId() throws Exception {
        // Update matches the mod by its applicationId; afterwards only one mod exists, with the
        // new fields and file, and its game stays the one it was published with.
        publish((String) signIn(AUTHOR, AUTHOR_PASSWORD).get("token"), "Minecraft", "Glow", "com.example.glow", "glow.zip");
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        pick(screen, R.id.text_link_file_, "glow2.zip");
        pick(screen, R.id.img_logo_mod_, "glow2.png");
        fill(screen, "Glow 2", "2.0", "Brighter", "com.example.glow");
        send(screen, "Ваш мод на модерации", true);
        assertEquals(1, server.mods().size());
        Map<String, Object> mod = server.mods().get(0);
        assertEquals("Glow 2|2.0|Brighter|Minecraft", mod.get("title") + "|" + mod.get("version") + "|" + mod.get("description") + "|" + mod.get("game_modify"));
        assertTrue(mod.get("link").toString().endsWith("/glow2.zip"));
    }

    @Test
    public void updateRefusesWithoutRightsEmptyFieldsABadOrUnknownIdAndMissingFiles() throws Exception {
        signIn(PLAYER, PLAYER_PASSWORD);
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        fill(screen, "Glow 2", "2.0", "Brighter", "com.example.glow");
        send(screen, "У вас нет доступа", false);

        publish((String) signIn(AUTHOR, AUTHOR_PASSWORD).get("token"), "Minecraft", "Glow", "com.example.glow", "glow.zip");
        screen = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        fill(screen, "", "2.0", "Brighter", "com.example.glow");
        send(screen, "Пустое поле ввода", true);
        // A part starting with a digit is refused by the same check as a one-part id.
        fill(screen, "Glow 2", "2.0", "Brighter", "com.1example");
        send(screen, "Не корректный ApplicationId", true);
        fill(screen, "Glow 2", "2.0", "Brighter", "com.example.glow");
        send(screen, "Не найден файл", false);
        pick(screen, R.id.text_link_file_, "glow2.zip");
        send(screen, "Не найдено изображение", false);
        pick(screen, R.id.img_logo_mod_, "glow2.png");
        // A well-formed id that no mod has passes the client's checks but is refused by the
        // server, and the original title stays.
        fill(screen, "Glow 2", "2.0", "Brighter", "com.example.other");
        send(screen, "Мод с таким applicationId не найден", true);
        assertEquals("Glow", server.mods().get(0).get("title"));
    }
}
