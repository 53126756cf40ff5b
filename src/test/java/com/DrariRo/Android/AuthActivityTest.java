/*
 * Drives the start, sign-in and sign-up screens under Robolectric against the server and
 * preferences ServerCase provides. Each test types into fields and clicks. It then checks the next
 * started activity, the last toast, the "login" and "data" preferences and the server's accounts.
 * waitFor covers the gap while a request's answer comes back on another thread.
 */
package com.DrariRo.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest extends ServerCase {
    /**
     * Gives the class name of the next started activity, or null when none was started or the
     * intent names no component. Each call takes that intent off the queue, so a second call sees
     * only later starts.
     */
    private static String next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null || started.getComponent() == null ? null : started.getComponent().getClassName();
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void buttonsOpenSignInAndSignUpOrTheProfileWhenSignedIn() throws Exception {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.btn_sign_in_).performClick();
        // Without a stored login, sign in opens Auth0Activity and sign up opens Auth1Activity.
        assertEquals(Auth0Activity.class.getName(), next(auth));
        auth.findViewById(R.id.btn_sign_up_).performClick();
        assertEquals(Auth1Activity.class.getName(), next(auth));

        // commit writes at once, so the next click already reads "true".
        prefs.edit().putString("login", "true").commit();
        for (int button : new int[] {R.id.btn_sign_in_, R.id.btn_sign_up_}) {
            auth.findViewById(button).performClick();
            assertEquals(ProfileActivity.class.getName(), next(auth));
        }
        // A new start screen with the login set opens the profile by itself and finishes.
        AuthActivity again = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertEquals(ProfileActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void withStorageGrantedTheStartScreenOpensTheProfileOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs.edit().putString("login", "true").commit();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // With storage granted the profile opens on start; the null after it shows it was started
        // only once.
        assertEquals(ProfileActivity.class.getName(), next(auth));
        assertNull(next(auth));
    }

    @Test
    public void signUpCreatesTheAccountStoresTheLoginAndOpensTheProfile() throws Exception {
        Auth1Activity screen = Robolectric.buildActivity(Auth1Activity.class).setup().get();
        type(screen, R.id.edit_area_username_, "Newbie");
        type(screen, R.id.edit_area_email_, "new@example.com");
        type(screen, R.id.edit_area_password_, "secret1");
        type(screen, R.id.edit_area_password_2, "secret1");
        screen.findViewById(R.id.btn_sign_up_).performClick();
        // The answer comes back asynchronously, so the test waits for the screen to finish before
        // checking.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(ProfileActivity.class.getName(), next(screen));
        assertEquals("Успешная регистрация", toast());
        assertEquals("true", prefs.getString("login", ""));
        // "data" holds the account as JSON, and its token must be the one the server issued.
        Map<?, ?> stored = new Gson().fromJson(prefs.getString("data", ""), Map.class);
        assertEquals(server.account("new@example.com").get("token"), stored.get("token"));
        assertEquals("Newbie", server.account("new@example.com").get("name"));
    }

    @Test
    public void signUpRefusesEmptyFieldsUnequalPasswordsAndATakenEmail() throws Exception {
        Auth1Activity screen = Robolectric.buildActivity(Auth1Activity.class).setup().get();
        type(screen, R.id.edit_area_username_, "Other");
        type(screen, R.id.edit_area_email_, "other@example.com");
        type(screen, R.id.edit_area_password_, "one");
        // The confirmation field is still empty, so the empty-field check fires before any
        // comparison.
        screen.findViewById(R.id.btn_sign_up_).performClick();
        assertEquals("Пустое поле для ввода", toast());
        type(screen, R.id.edit_area_password_2, "two");
        screen.findViewById(R.id.btn_sign_up_).performClick();
        // Both fields are filled but differ, which gives the mismatch message, still without a
        // request.
        assertEquals("Пароли не совпадают", toast());

        // AUTHOR already has an account, so with matching passwords the server refuses the email.
        type(screen, R.id.edit_area_email_, AUTHOR);
        type(screen, R.id.edit_area_password_2, "one");
        screen.findViewById(R.id.btn_sign_up_).performClick();
        assertTrue(waitFor(() -> toast().equals("Эта почта уже занята")));
        // After the refusal nothing is created, stored or opened.
        assertNull(server.account("other@example.com"));
        assertEquals("", prefs.getString("login", ""));
        assertNull(next(screen));
    }

    @Test
    public void signInStoresTheAccountAndOpensTheProfile() throws Exception {
        Auth0Activity screen = Robolectric.buildActivity(Auth0Activity.class).setup().get();
        type(screen, R.id.edit_area_email_, AUTHOR);
        type(screen, R.id.edit_area_password_, AUTHOR_PASSWORD);
        screen.findViewById(R.id.btn_sign_in_).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(ProfileActivity.class.getName(), next(screen));
        assertEquals("Успешный вход", toast());
        assertEquals("true", prefs.getString("login", ""));
        assertEquals(server.account(AUTHOR).get("token"), new Gson().fromJson(prefs.getString("data", ""), Map.class).get("token"));
    }

    @Test
    public void signInRefusesAWrongPairAndAnEmptyFieldAndItsFieldsReact() throws Exception {
        Auth0Activity screen = Robolectric.buildActivity(Auth0Activity.class).setup().get();
        EditText password = screen.findViewById(R.id.edit_area_password_);
        ImageView point = screen.findViewById(R.id.img_edit_password_point);
        type(screen, R.id.edit_area_email_, AUTHOR);
        // The password is empty, so the screen refuses it locally.
        screen.findViewById(R.id.btn_sign_in_).performClick();
        assertEquals("Пустое поле для ввода", toast());
        type(screen, R.id.edit_area_password_, "wrong");
        // Typing into the password field tints its icon with the accent colour; clearing the field
        // below brings back grey_2.
        assertEquals(filter(R.color.BodyColorAccent), point.getColorFilter());
        screen.findViewById(R.id.btn_sign_in_).performClick();
        // The wrong pair is refused by the server, so the message arrives late.
        assertTrue(waitFor(() -> toast().equals("Неверная почта или пароль")));
        assertEquals("", prefs.getString("login", ""));
        assertNull(next(screen));
        type(screen, R.id.edit_area_password_, "");
        assertEquals(filter(R.color.grey_2), point.getColorFilter());

        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The eye icon shows the password as visible-password text, and a second click masks it
        // again.
        screen.findViewById(R.id.img_edit_password_view_point).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        screen.findViewById(R.id.img_edit_password_view_point).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private static PorterDuffColorFilter filter(int color) {
        // Builds the expected filter; PorterDuffColorFilter equality compares colour and mode, so
        // any filter built the same way matches.
        return new PorterDuffColorFilter(ContextCompat.getColor(RuntimeEnvironment.getApplication(), color), PorterDuff.Mode.SRC_IN);
    }
}
