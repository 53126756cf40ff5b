/*
 * Tests the mod page's comment box against the stub mod site from ServerCase. Each test signs in
 * the player, publishes one mod as the author and opens ModViewActivity on that mod. Sends happen
 * by clicking the send button. Because replies arrive on request threads, assertions poll with
 * waitFor until the comment list, the server's stored comments or the latest toast show the
 * expected state. Local checks on the text (empty, too short, too long) are read from the toast
 * right after the click, before any request.
 */
package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModViewActivityTest extends ServerCase {

    /**
     * Comments are sent with the player's stored login, while the mod belongs to the author, whose
     * token comes from the server's record of that account.
     */
    private ModViewActivity open() throws Exception {
        signIn(PLAYER, PLAYER_PASSWORD);
        publish((String) server.account(AUTHOR).get("token"), "Minecraft", "Houses", "a.houses", "houses.mcaddon");
        return screen();
    }

    private ModViewActivity screen() {
        // Every extra is a string, including the flag; id "1" is the id the first published mod
        // gets, and the icon URL points at the stub server.
        Intent in = new Intent().putExtra("id", "1").putExtra("name", "Houses").putExtra("icon", server.url() + "/none.png").putExtra("verify", "false");
        // setup() runs create, start and resume, so the screen has already asked for its comments
        // when it is returned.
        return Robolectric.buildActivity(ModViewActivity.class, in).setup().get();
    }

    private static String toastText() {
        // Reads the text view inside the app's custom toast layout; unlike toast() it expects a
        // toast to exist, which every validation click here produces at once.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast)).getText().toString();
    }

    @Test
    public void commentIsSentStoredAndShown() throws Exception {
        ModViewActivity activity = open();
        TextView none = activity.findViewById(R.id.text_no_comment_);
        // The empty-state label showing means the first fetch, of an empty list, has finished
        // before anything is sent.
        assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE));
        ((EditText) activity.findViewById(R.id.edit_area_message_)).setText("Wow");
        activity.findViewById(R.id.btn_send_).performClick();
        ListView list = activity.findViewById(R.id.box_comments_);
        // The adapter stays null until a comment reply arrives, so it is checked before its count.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertEquals(View.GONE, none.getVisibility());
        // Builds the first row with no view to recycle, so its name and text can be read; "Player"
        // is the name the server holds for the player account.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Player", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Wow", ((TextView) row.findViewById(R.id.text_des)).getText().toString());
        // Checks the server stored the message, not only that the screen shows it.
        assertEquals("Wow", server.comments(1).get(0).get("message"));
    }

    @Test
    public void storageHeldShowsEachCommentOnce() throws Exception {
        ModViewActivity activity = open();
        ((EditText) activity.findViewById(R.id.edit_area_message_)).setText("First");
        activity.findViewById(R.id.btn_send_).performClick();
        // Waiting for the stored comment first means the second screen's fetch sees exactly one
        // comment.
        assertTrue(waitFor(() -> server.comments(1).size() == 1));

        // With storage access held the screen sets itself up once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListView list = screen().findViewById(R.id.box_comments_);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        // Gives the new screen about a second to add any duplicate rows; the result of waitFor is
        // ignored because timing out is the expected outcome.
        long shown = System.currentTimeMillis();
        waitFor(() -> list.getAdapter().getCount() > 1 || System.currentTimeMillis() - shown > 1000);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void badCommentsShowTheirMessageAndSendNothing() throws Exception {
        ModViewActivity activity = open();
        EditText field = activity.findViewById(R.id.edit_area_message_);
        // A string of 255 'a' characters, the longest length the screen accepts, made by replacing
        // the NUL characters of a new array.
        String longest = new String(new char[255]).replace('\0', 'a');
        // Each pair is an input and its expected toast: an empty comment, a two-character one that
        // is too short, and 256 characters, one past the longest.
        String[][] cases = {{"", "Комментарий не может быть пустым"}, {"ok", "Комментарий слишком маленький"}, {longest + "a", "Комментарий слишком большой"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            activity.findViewById(R.id.btn_send_).performClick();
            assertEquals(c[1], toastText());
        }
        // The longest allowed comment is then the only one the server holds.
        field.setText(longest);
        activity.findViewById(R.id.btn_send_).performClick();
        // One stored comment proves none of the three refused inputs was sent.
        assertTrue(waitFor(() -> !server.comments(1).isEmpty()));
        assertEquals(1, server.comments(1).size());
        assertEquals(longest, server.comments(1).get(0).get("message"));

        // A comment that the site refuses shows the site's message.
        prefs.edit().putString("data", "{\"token\":\"expired\"}").commit();
        // Sent with the expired token just stored, so the server refuses and its reply text
        // becomes the toast.
        field.setText("Hello");
        activity.findViewById(R.id.btn_send_).performClick();
        assertTrue(waitFor(() -> "Не авторизован".equals(toast())));
        // The refused comment adds nothing, so the count stays at the one long comment.
        assertEquals(1, server.comments(1).size());
    }
}
