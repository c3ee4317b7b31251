/*
 * Drives the login, registration, password reset and profile screens against the shop server that
 * ShopHost starts, typing into fields and tapping buttons as a user would. Each test builds its
 * activity with Robolectric. Alerts that appear with no server round trip are read straight after
 * the click. Banners and next screens that depend on the server's answer are awaited with
 * waitUntil, which runs the main looper until they show. The signed-in state lives in the app's
 * stored values (USER_ID, AUTH_ID and others): tests put them there through signIn and read back
 * what a screen saved through Utils.getValue.
 */
package com.mivifen.app.controllers.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.requests.LoginRequest;
import com.mivifen.app.models.requests.PromoCodeRequest;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.utilities.Utils;
import com.ybs.countrypicker.CountryPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.alhazmy13.mediapicker.Image.ImageActivity;
import net.alhazmy13.mediapicker.Image.ImagePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts, the password reset, and the profile. */
public class AccountTest extends ShopHost {

    /**
     * Replaces the whole text of the EditText with this id. An id that is missing or not an
     * EditText fails the test with a null or cast error.
     */
    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void createAnAccountThenSignInToIt() throws Exception {
        // Registration needs all five fields. Once MainAct opens, the app is expected to have
        // stored the name and country it sent.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // The nanoTime suffix gives each run a new address, so registering cannot meet an account
        // made earlier on the same server.
        String email = "new." + System.nanoTime() + "@mivifen.test";
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, "hunter22");
        type(login, R.id.edtName, "New Person");
        type(login, R.id.edtPhone, "+15550123");
        type(login, R.id.edtCountry, "Ireland");
        login.findViewById(R.id.btnRegister).performClick();
        waitForScreen(login, MainAct.class);
        assertEquals("New Person", Utils.getValue(login, "USER_NAME", ""));
        assertEquals("Ireland", Utils.getValue(login, "USER_COUNTRY", ""));
        // Kept to check later that signing in again brings a different auth id.
        String firstAuth = Utils.getValue(login, "AUTH_ID", "");

        // Redeems a promo code with the first session through the API, not the screens; the last
        // assertion expects the next login to report an active subscription for this account.
        PromoCodeRequest promo = new PromoCodeRequest();
        promo.promo_code = "WELCOME7";
        APIManager.retrofit.create(APIManager.class).check_promocode(Utils.getValue(login, "USER_ID", ""), firstAuth, promo).execute();
        // Clears the stored session, so the second LoginAct starts signed out and must store fresh
        // values from the login answer.
        login.deleteUserData();
        LoginAct again = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(again, R.id.edtEmail, email);
        type(again, R.id.edtPassword, "hunter22");
        again.findViewById(R.id.btnLogin).performClick();
        waitForScreen(again, MainAct.class);
        assertTrue(Utils.getValue(again, "USER_ID", "").startsWith("U"));
        assertTrue(!firstAuth.equals(Utils.getValue(again, "AUTH_ID", "")));
        assertTrue(Utils.getValue(again, "ACTIVE_SUBSCRIPTION", false));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsSendNothing() throws Exception {
        // With every field empty, the email is checked first. With an email typed in, the password
        // comes next, and the register button then stops at the missing name. Each alert is read
        // with no wait, so these checks run before any request.
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter a valid email", alert(login));
        type(login, R.id.edtEmail, "demo@mivifen.test");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter your password", alert(login));
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals("Enter your name", alert(login));

        // With both fields filled, the login request goes out; the server's message shows only
        // after the looper runs, and nothing is stored, so USER_ID stays empty.
        type(login, R.id.edtPassword, "not-it");
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> "The email or password is not correct.".equals(alert(login)));
        assertEquals("", Utils.getValue(login, "USER_ID", ""));
    }

    @Test
    public void guestsGoHomeAndTheLoginPromptLeadsHere() throws Exception {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        // The guest button opens MainAct without signing in.
        login.findViewById(R.id.btnGuest).performClick();
        assertEquals(MainAct.class.getName(), next(login).getComponent().getClassName());

        // Opened with no stored user, FavoritesAct reports it is not logged in and shows a prompt
        // dialog whose Log in button leads to LoginAct.
        FavoritesAct favorites = Robolectric.buildActivity(FavoritesAct.class).setup().get();
        assertTrue(!favorites.isLoggedIn());
        Dialog prompt = ShadowDialog.getLatestDialog();
        List<String> shown = texts(prompt.getWindow().getDecorView());
        assertTrue(shown.contains("You need to log in first."));
        ShopHost.clickText(prompt.getWindow().getDecorView(), "Log in");
        assertEquals(LoginAct.class.getName(), next(favorites).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        // A freshly registered account gives the reset an email the server knows.
        LoginResponse user = signIn();
        ForgotPassAct forgot = Robolectric.buildActivity(ForgotPassAct.class).setup().get();
        type(forgot, R.id.edtEmail, user.email);
        // The mailed code is written to standard output, so System.out is swapped for a buffer
        // while the request runs; the finally block restores it, even when waitUntil times out.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            forgot.findViewById(R.id.btnSendCode).performClick();
            waitUntil(() -> forgot.getString(R.string.email_sent).equals(alert(forgot)));
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("code for .*: (\\d{4})").matcher(mail.toString());
        assertTrue(code.find());
        // Robolectric records the next screen but does not launch it, so the test starts
        // ChangePassAct itself with the same email extra.
        waitForScreen(forgot, ChangePassAct.class);

        Intent reset = new Intent().putExtra("passed_email", user.email);
        ChangePassAct change = start(ChangePassAct.class, reset);
        // Picks a code that can never match the mailed one: 0001 when the real code is 0000, and
        // 0000 otherwise.
        type(change, R.id.edtCode, code.group(1).equals("0000") ? "0001" : "0000");
        type(change, R.id.edtPassword, "brand-new1");
        type(change, R.id.edtConfirmPassword, "brand-new2");
        change.findViewById(R.id.btnConfirm).performClick();
        // The mismatch is caught on the screen before any request, so the alert is there at once.
        assertEquals("Passwords mismatch", alert(change));
        type(change, R.id.edtConfirmPassword, "brand-new1");
        change.findViewById(R.id.btnConfirm).performClick();
        // With matching passwords, the wrong code reaches the server, whose refusal shows only
        // after waiting.
        waitUntil(() -> "The code is not correct!".equals(alert(change)));

        type(change, R.id.edtCode, code.group(1));
        change.findViewById(R.id.btnConfirm).performClick();
        // The right code returns the app to LoginAct; a direct API login with the new password
        // then proves that the server changed it.
        waitForScreen(change, LoginAct.class);
        LoginRequest request = new LoginRequest();
        request.email = user.email;
        request.password = "brand-new1";
        assertTrue(APIManager.retrofit.create(APIManager.class).login(null, null, request).execute().body().status);
    }

    @Test
    public void profileValidatesSavesAndShowsTheSubscription() throws Exception {
        // signIn stores the id and auth only, so the name is stored here for the profile to fill
        // edtName from.
        signIn();
        Utils.setValue(RuntimeEnvironment.getApplication(), "USER_NAME", "Test User");
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();
        assertEquals("Test User", ((TextView) profile.findViewById(R.id.edtName)).getText().toString());
        // The email field, as the profile fills it here, is not accepted, so the save stops at the
        // email alert.
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter a valid email", alert(profile));

        type(profile, R.id.edtEmail, "someone@mivifen.test");
        type(profile, R.id.edtMobile, "+15550199");
        // Tapping the country field adds a CountryPicker fragment; idling the looper commits it.
        // The loop keeps the last fragment and casts it, so any other fragment in last place would
        // throw a ClassCastException.
        profile.findViewById(R.id.edtCountry).performClick();
        ShadowLooper.idleMainLooper();
        CountryPicker picker = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            picker = (CountryPicker) fragment;
        }
        ListView countries = (ListView) picker.getView();
        // Finds Norway's position among the picker's items. If Norway is absent, the position
        // stays -1 and the click below does not select it.
        int norway = -1;
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItemAtPosition(i).equals("Norway")) {
                norway = i;
            }
        }
        countries.performItemClick(null, norway, norway);
        assertEquals("Norway", ((TextView) profile.findViewById(R.id.edtCountry)).getText().toString());

        // After the save, the stored country and phone hold the new values, and logging in with
        // the new email and signIn's password proves the server changed the account's email.
        profile.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> "Profile updated successfully".equals(alert(profile)));
        assertEquals("Norway", Utils.getValue(profile, "USER_COUNTRY", ""));
        assertEquals("+15550199", Utils.getValue(profile, "USER_PHONE", ""));
        LoginRequest login = new LoginRequest();
        login.email = "someone@mivifen.test";
        login.password = "password1";
        assertTrue(APIManager.retrofit.create(APIManager.class).login(null, null, login).execute().body().status);

        profile.findViewById(R.id.btnMySubs).performClick();
        // The subscriptions screen opens only after a request, so the wait peeks without taking
        // the intent; next then takes it, and the test starts the screen.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        MySubscriptionsAct mine = start(MySubscriptionsAct.class, next(profile));
        // A freshly registered account has no subscriptions, so the title shows the empty message.
        assertEquals("You don't have any active subscriptions.",
                ((TextView) mine.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aPhotoFromTheCameraReachesTheProfile() throws Exception {
        signIn();
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();
        // The edit icon shows a chooser dialog, and Camera is picked from it by its text.
        profile.findViewById(R.id.ivEdit).performClick();
        ShopHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Camera");
        // The profile starts the image picker for a result; the test builds that ImageActivity
        // from the recorded intent.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        ImageActivity picker = Robolectric.buildActivity(ImageActivity.class, pick).setup().get();
        // The picker in turn asks for a camera capture, checked by its action.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A camera capture with no output file returns a small bitmap in the "data" extra, so a 40
        // by 30 bitmap is handed back that way.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The picker writes the bitmap to a file and returns a list of paths; a non-empty file at
        // the first path shows it was saved.
        Intent result = shadowOf(picker).getResultIntent();
        String path = ((List<String>) result.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH)).get(0);
        assertTrue(new File(path).length() > 0);

        // Handing that result back sets the profile image's uri to the same path, and no alert
        // banner is shown.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(path, profile.profileImage.getUri());
        assertNull(alert(profile));
    }
}
