/*
 * Robolectric tests of the subscription, promo-code, favourites, purchased-items and notification
 * screens, plus how many times the shared Retrofit client sends a failing request. Server state is
 * seeded through direct calls on api with the signed-in user's id and auth id; then the screen is
 * built, the test waits for its list adapter and reads the row texts. Results that depend on the
 * server are awaited with waitUntil, while checks made before any request are asserted at once.
 */
package com.mivifen.app.controllers.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.requests.FavoriteRequest;
import com.mivifen.app.models.requests.LoginRequest;
import com.mivifen.app.models.requests.PurchaseItemRequest;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.utilities.Utils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Subscriptions, promo codes, favourites, purchases, notifications. */
public class ShopTest extends ShopHost {
    /**
     * Built from the shared retrofit, so direct calls use the same base URL and client as the
     * screens.
     */
    private final APIManager api = APIManager.retrofit.create(APIManager.class);

    @Test
    public void aFailedPurchaseIsSentOnceAndAFailedReadIsTriedFourTimes() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        AtomicInteger gets = new AtomicInteger();
        // Port 0 binds any free port; every request is answered 500 with no body (length -1) and
        // counted by method.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", exchange -> {
            (exchange.getRequestMethod().equals("POST") ? posts : gets).incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // newBuilder keeps the shared client and only swaps the base URL for the failing server.
        APIManager failingApi = APIManager.retrofit.newBuilder()
                .baseUrl("http://localhost:" + failing.getAddress().getPort() + "/").build().create(APIManager.class);
        failingApi.purchaseItem("U1", "auth", new PurchaseItemRequest()).execute();
        failingApi.getPurchasedItems("U1", "auth").execute();
        failing.stop(0);
        // Against a server that always answers 500, the purchase POST is sent once and the
        // purchased-items GET four times, so only reads are tried again.
        assertEquals(1, posts.get());
        assertEquals(4, gets.get());
    }

    @Test
    public void plansAreListedPricedForTheOfferAndADeliveredPurchaseSubscribes() throws Exception {
        SubscriptionsAct plans = Robolectric.buildActivity(SubscriptionsAct.class).setup().get();
        RecyclerView list = plans.findViewById(R.id.rvSubscriptions);
        waitUntil(() -> list.getAdapter() != null);
        // Three plans with three texts each: name, price, description.
        assertEquals(Arrays.asList("Weekly plan", "$1.49", "Everything, for a week.", "Monthly plan", "$4.99",
                "Everything, for a month.", "Yearly plan", "$29.99", "Everything, for a year."), rows(list));
        // Loading the plans stores the monthly and yearly prices under these keys.
        assertEquals("$4.99", Utils.getValue(plans, "SAVED_MONTHLY_PRICE", ""));
        assertEquals("$29.99", Utils.getValue(plans, "SAVED_YEARLY_PRICE", ""));

        LoginResponse user = signIn();
        // Clicking a plan neither starts a screen nor sets the subscription flag; that happens
        // only once a purchase is delivered.
        clickRow(list, "Monthly plan");
        assertNull(next(plans));
        assertFalse(Utils.getValue(plans, "ACTIVE_SUBSCRIPTION", false));

        // Calls the billing callback directly with a purchase built from JSON, as if the store had
        // delivered it.
        plans.onProductPurchased("sub_monthly", new PurchaseInfo(
                "{\"orderId\":\"GPA.2\",\"productId\":\"sub_monthly\",\"purchaseToken\":\"token-2\"}", "signature"));
        // A delivered purchase moves to MainAct, sets the flag, and the server then reports
        // subscription id "S2" for this user.
        waitForScreen(plans, MainAct.class);
        assertTrue(Utils.getValue(plans, "ACTIVE_SUBSCRIPTION", false));
        assertEquals("S2", api.checkSubscriptions(user.user_id, user.auth_id).execute()
                .body().response.detail.subscriptions.subs_id);
    }

    @Test
    public void promoCodesAreRedeemedOnceAndCheckedFirst() throws Exception {
        signIn();
        PromoCodeAct promo = Robolectric.buildActivity(PromoCodeAct.class).setup().get();
        EditText code = promo.findViewById(R.id.edtCode);
        // A code of only spaces is refused before any request, so the alert is read without
        // waiting.
        code.setText("   ");
        promo.findViewById(R.id.btnAdd).performClick();
        assertEquals("Enter a valid promo code", alert(promo));

        // Server-side refusals come back in order: an unknown code, then an expired one, each
        // awaited because they need a reply.
        code.setText("NOSUCH");
        promo.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "Invalid promo code.".equals(alert(promo)));
        code.setText("OLDCODE");
        promo.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "This promo code has expired.".equals(alert(promo)));

        code.setText("WELCOME7");
        promo.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "Promo code has been redeemed successfully.".equals(alert(promo)));
        waitForScreen(promo, MainAct.class);
        assertTrue(Utils.getValue(promo, "ACTIVE_SUBSCRIPTION", false));

        // The screen and its field still hold the redeemed code, so a second click checks the same
        // code and is told it was already used.
        promo.findViewById(R.id.btnAdd).performClick();
        waitUntil(() -> "You have already used this promo code.".equals(alert(promo)));
    }

    @Test
    public void favouritesAreSplitIntoVideosBooksAndAudios() throws Exception {
        LoginResponse user = signIn();
        // Each call adds one product to the user's favourites; the four IDs are distinct, so none
        // is removed again.
        for (String productId : new String[]{"P1", "P3", "P6", "P9"}) {
            FavoriteRequest request = new FavoriteRequest();
            request.product_id = productId;
            api.addRemoveFavorites(user.user_id, user.auth_id, request).execute();
        }
        FavoritesAct favorites = Robolectric.buildActivity(FavoritesAct.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.rvFavorites);
        waitUntil(() -> list.getAdapter() != null);
        // The default tab lists two of the four favourites, the videos tab one and the audios tab
        // one.
        assertEquals(Arrays.asList("Getting Started Guide", "Tiny Tales"), titles(list));
        ((RadioButton) favorites.findViewById(R.id.rdVideos)).performClick();
        assertEquals(Arrays.asList("Intro Lesson"), titles(list));
        ((RadioButton) favorites.findViewById(R.id.rdAudios)).performClick();
        assertEquals(Arrays.asList("Morning Meditation"), titles(list));
    }

    @Test
    public void purchasedItemsAreSplitByType() throws Exception {
        LoginResponse user = signIn();
        // Each purchase gets its own transaction id built from the product id, e.g. "order-P8".
        for (String productId : new String[]{"P8", "P4"}) {
            PurchaseItemRequest request = new PurchaseItemRequest();
            request.item_id = productId;
            request.trans_id = "order-" + productId;
            api.purchaseItem(user.user_id, user.auth_id, request).execute();
        }
        PurchasedItemsAct purchased = Robolectric.buildActivity(PurchasedItemsAct.class).setup().get();
        RecyclerView list = purchased.findViewById(R.id.rvPurchasedItems);
        waitUntil(() -> list.getAdapter() != null);
        // The default tab lists one purchase and the audios tab the other, whose row text includes
        // an "OPEN" action.
        assertEquals(Arrays.asList("The Long Road"), titles(list));
        ((RadioButton) purchased.findViewById(R.id.rdAudios)).performClick();
        assertEquals(Arrays.asList("Deep Sleep Meditation"), titles(list));
        assertTrue(rows(list).contains("OPEN"));
    }

    @Test
    public void notificationsAreListedAndTheSwitchKeepsOnlyAcceptedChanges() throws Exception {
        LoginResponse user = signIn();
        // Stored as true before the screen is built, so the switch starts checked.
        Utils.setValue(RuntimeEnvironment.getApplication(), "NOTIFICATION_STATUS", true);
        NotificationsAct notifications = Robolectric.buildActivity(NotificationsAct.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.rvNotifications);
        waitUntil(() -> list.getAdapter() != null);
        // Each notification gives three texts: title, time and body.
        assertEquals(Arrays.asList("Welcome", "2026-11-01 09:00:00", "Thanks for joining the shop.",
                "New book", "2026-11-20 10:30:00", "The Long Road is out now."), rows(list));

        SwitchMaterial toggle = notifications.findViewById(R.id.switchNotifications);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Turning the switch off stores false, and a fresh login shows the server now holds
        // notification_status 0.
        waitUntil(() -> !Utils.getValue(notifications, "NOTIFICATION_STATUS", true));
        assertEquals(0, api.login(null, null, login(user)).execute().body().response.detail.notification_status);

        // An invalid auth id makes the server refuse the change, so the switch and the stored flag
        // must both stay off.
        Utils.setValue(notifications, "AUTH_ID", "expired");
        toggle.performClick();
        waitUntil(() -> "Please log in again.".equals(alert(notifications)));
        assertFalse(toggle.isChecked());
        assertFalse(Utils.getValue(notifications, "NOTIFICATION_STATUS", true));
    }

    /**
     * Builds a login for the signed-in user; the password must be the one that account was created
     * with.
     */
    private static LoginRequest login(LoginResponse user) {
        LoginRequest request = new LoginRequest();
        request.email = user.email;
        request.password = "password1";
        return request;
    }

    /** The titles of the list's rows. */
    private static List<String> titles(RecyclerView list) {
        List<String> shown = rows(list);
        List<String> titles = new ArrayList<>();
        // Takes every third text from index 0, assuming exactly three texts per row; six texts
        // give indices 0 and 3.
        for (int i = 0; i < shown.size(); i += 3) {
            titles.add(shown.get(i));
        }
        return titles;
    }
}
