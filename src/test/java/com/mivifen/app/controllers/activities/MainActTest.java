/*
 * Robolectric tests of MainAct: the home tiles and recommended list, the share chooser, drawer
 * entries before and after sign-in, the language switch and log-out, and the subscription refresh
 * that runs when the screen starts. Most tests build the screen through home(), which also keeps
 * its controller so a test can destroy the activity later. Sign-in state and stored values go
 * through ShopHost's signIn and Utils, so the order of signIn and screen creation differs on
 * purpose between tests.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.requests.PromoCodeRequest;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.utilities.Utils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home screen, sharing, and the drawer. */
public class MainActTest extends ShopHost {
    /**
     * Set by home() and used by the first test to destroy the activity it built.
     */
    private ActivityController<MainAct> controller;

    /**
     * setup() runs the activity through create, start and resume; the wait then holds until the
     * recommended list has an adapter, so later reads see rows instead of an empty list.
     */
    private MainAct home() throws Exception {
        controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct activity = controller.get();
        RecyclerView recommended = activity.findViewById(R.id.rvRecommended);
        waitUntil(() -> recommended.getAdapter() != null);
        return activity;
    }

    @Test
    public void homeShowsTilesAndTheServersRecommendedItems() throws Exception {
        MainAct activity = home();
        // containsAll ignores order and any extra texts, so this only proves that the five tile
        // labels are present somewhere in the container.
        List<String> shown = texts(activity.findViewById(R.id.container));
        assertTrue(shown.containsAll(Arrays.asList("Resources", "Audio", "Videos", "Books", "FAVORITES")));
        // rows flattens the list into three texts per row (title, description, price), so four
        // items give twelve entries; free items show "FREE" and the paid one shows a dollar
        // amount.
        assertEquals(Arrays.asList("Getting Started Guide", "A short guide to the shop.", "FREE",
                "Morning Meditation", "Ten calm minutes.", "FREE", "Intro Lesson", "The first lesson.", "FREE",
                "The Long Road", "A novel in five parts.", "$ 5.99"), rows(activity.findViewById(R.id.rvRecommended)));

        // The count of "Timer-" threads is taken before destroy, and the wait expects exactly one
        // fewer afterwards, so destroying the screen must end one timer thread.
        long timers = carouselTimers();
        controller.destroy();
        waitUntil(() -> carouselTimers() == timers - 1);
    }

    /**
     * java.util.Timer threads are named "Timer-N" by default; other live timers are counted too,
     * which is why the test compares against the earlier count rather than zero.
     */
    private static long carouselTimers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void shareOpensAChooserWithTheStoreLinks() throws Exception {
        MainAct activity = home();
        activity.findViewById(R.id.ivShare).performClick();
        // next returns the intent the click started; a share click is expected to start a chooser,
        // not the send intent itself.
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and its text must hold the
        // store's app-details link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details"));
    }

    @Test
    public void drawerEntriesOpenTheirScreensOnceSignedIn() throws Exception {
        MainAct activity = home();
        // Before sign-in a drawer entry only shows a dialog and starts no screen.
        activity.findViewById(R.id.tvProfile).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(null, next(activity));

        // Signing in after the screen is built means each drawer click must read the stored user
        // at click time.
        signIn();
        // entries and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.tvProfile, R.id.tvPurchased, R.id.tvNotifications, R.id.tvPromoCode};
        Class<?>[] screens = {ProfileAct.class, PurchasedItemsAct.class, NotificationsAct.class, PromoCodeAct.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void menuOpensTheDrawerAndLanguageAndLogOutChangeTheStoredUser() throws Exception {
        // Signed in before the screen is built, so the drawer shows the log-out label.
        signIn();
        MainAct activity = home();
        activity.findViewById(R.id.menu_ImageView).performClick();
        // The drawer opens by animation; calling computeScroll on each poll advances the settle so
        // isDrawerOpen can turn true.
        waitUntil(() -> {
            activity.drawerLayout.computeScroll();
            return activity.drawerLayout.isDrawerOpen(activity.findViewById(R.id.drawer));
        });

        activity.findViewById(R.id.tvLanguage).performClick();
        // One click switches the stored language from the default "en" to "ar".
        assertEquals("ar", Utils.getValue(activity, "USER_LANGUAGE", "en"));
        assertTrue(Utils.isArabic(activity));

        // A new instance is built so its labels are read under the stored Arabic language.
        MainAct current = Robolectric.buildActivity(MainAct.class).setup().get();
        assertEquals("تسجيل الخروج", current.tvLogin.getText().toString());
        current.tvLogin.performClick();
        // Logging out clears USER_ID to an empty string and switches the label to the Arabic
        // sign-in text.
        assertEquals("", Utils.getValue(current, "USER_ID", ""));
        assertEquals("تسجيل الدخول", current.tvLogin.getText().toString());
    }

    @Test
    public void startRefreshesTheSignedInUsersSubscription() throws Exception {
        LoginResponse user = signIn();
        // The flag is forced true and the wait's default is true, so only the server's answer on
        // start can turn it false.
        Utils.setValue(RuntimeEnvironment.getApplication(), "ACTIVE_SUBSCRIPTION", true);
        MainAct first = Robolectric.buildActivity(MainAct.class).setup().get();
        waitUntil(() -> !Utils.getValue(first, "ACTIVE_SUBSCRIPTION", true));

        PromoCodeRequest promo = new PromoCodeRequest();
        promo.promo_code = "WELCOME7";
        // Redeeming the code directly through the API gives the user a subscription; the wait's
        // default of false means only a stored true from the next start ends it.
        APIManager.retrofit.create(APIManager.class).check_promocode(user.user_id, user.auth_id, promo).execute();
        MainAct second = Robolectric.buildActivity(MainAct.class).setup().get();
        waitUntil(() -> Utils.getValue(second, "ACTIVE_SUBSCRIPTION", false));
    }
}
