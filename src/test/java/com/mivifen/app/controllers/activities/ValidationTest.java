/*
 * Tests of the response checks that MainAct and HomeFrag share, and of the order in which the
 * password-change and profile screens validate their fields. answer builds hand-made Retrofit
 * responses that vary status, message and detail, and each check is followed by reading the alert
 * it raised, if any. submit fills a screen's fields, presses its button and returns the alert
 * text, so each validation case is one call.
 */
package com.mivifen.app.controllers.activities;

import android.app.Activity;
import android.widget.EditText;

import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.controllers.fragments.HomeFrag;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.BasicResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The response checks and the field validation that the screens rest on. */
public class ValidationTest extends ShopHost {

    /**
     * The inner response is set only when a message or detail is wanted, so answer(true, null,
     * false) yields a body whose response is null; answer(false, "x", false) yields a response
     * with a message and no detail.
     */
    private static Response<BaseResponse<BaseDetail>> answer(boolean status, String message, boolean detail) {
        BaseResponse<BaseDetail> body = new BaseResponse<>();
        body.status = status;
        if (message != null || detail) {
            body.response = new BasicResponse<>();
            body.response.message = message;
            body.response.detail = detail ? new BaseDetail() : null;
        }
        return Response.success(body);
    }

    @Test
    public void responsesAreCheckedForBodyStatusAndDetail() {
        MainAct activity = Robolectric.buildActivity(MainAct.class).setup().get();
        HomeFrag fragment = (HomeFrag) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // A 500 error response is not successful and carries no parsed body.
        Response<BaseResponse<BaseDetail>> failed = Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "down"));

        // Traced cases: an error response shows the generic error text, a false status shows the
        // server's message, and a missing response shows the second argument as the alert.
        assertFalse(activity.isValidResponse(failed, "caller"));
        assertEquals(activity.getString(R.string.error_occurred), alert(activity));
        assertFalse(activity.isValidResponse(answer(false, "From the server", false), "caller"));
        assertEquals("From the server", alert(activity));
        assertFalse(activity.isValidResponse(answer(true, null, false), "caller"));
        assertEquals("caller", alert(activity));
        assertTrue(activity.isValidResponse(answer(true, "ok", true), "caller"));
        // The variant without an alert still fails on a false status even with detail, and passes
        // on a true status with detail and no message.
        assertFalse(activity.isValidResponseWithoutError(answer(false, "ok", true)));
        assertTrue(activity.isValidResponseWithoutError(answer(true, null, true)));

        // The fragment's checks show their alerts on the host activity, which is where alert reads
        // them.
        assertFalse(fragment.isValidResponse(answer(false, null, false), "from fragment"));
        assertEquals("from fragment", alert(activity));
        assertFalse(fragment.isValidResponse(answer(false, "Refused", true), "from fragment"));
        assertEquals("Refused", alert(activity));
        assertTrue(fragment.isValidResponse(answer(true, null, true), "from fragment"));
        // A true status without detail fails the fragment's check.
        assertFalse(fragment.isValidResponseWithoutError(answer(true, "no detail", false)));
    }

    /**
     * Every field is overwritten on each call, so cases don't leak into each other; values must
     * hold at least one entry per field.
     */
    private static String submit(Activity activity, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(button).performClick();
        return alert(activity);
    }

    @Test
    public void passwordChangeChecksCodeThenPasswordThenConfirmation() {
        ChangePassAct change = Robolectric.buildActivity(ChangePassAct.class).setup().get();
        int[] fields = {R.id.edtCode, R.id.edtPassword, R.id.edtConfirmPassword};
        // Checks run code first, then new password, then confirmation, then equality; each case
        // fills only the field under test wrongly.
        assertEquals("Enter the code received via email", submit(change, R.id.btnConfirm, fields, "", "a", "a"));
        assertEquals("Enter new password first", submit(change, R.id.btnConfirm, fields, "1234", "", "a"));
        assertEquals("Confirm new password first", submit(change, R.id.btnConfirm, fields, "1234", "a", ""));
        assertEquals("Passwords mismatch", submit(change, R.id.btnConfirm, fields, "1234", "abc ", "abd"));
        // No failed case starts another screen.
        assertNull(next(change));
    }

    @Test
    public void profileChecksNameEmailMobileThenCountry() {
        ProfileAct profile = Robolectric.buildActivity(ProfileAct.class).setup().get();
        int[] fields = {R.id.edtName, R.id.edtEmail, R.id.edtMobile, R.id.edtCountry};
        assertEquals("Enter your name", submit(profile, R.id.btnSave, fields, "", "a@b.co", "1", "X"));
        assertEquals("Enter a valid email", submit(profile, R.id.btnSave, fields, "Al", "a@b", "1", "X"));
        assertEquals("Enter your mobile number", submit(profile, R.id.btnSave, fields, "Al", "a@b.co", "", "X"));
        assertEquals("Select your country", submit(profile, R.id.btnSave, fields, "Al", "a@b.co", "1", ""));
    }
}
