/*
 * Tests what a tap on an item leads to. Free items, or any item for a subscriber, open the viewer
 * that the media link calls for, while locked items show the offer dialog. The offer's subscribe
 * and promo code paths are driven here, along with the sum puzzle sheets that guard subscribing
 * and buying. Helpers open the recommended list once its adapter is set, find a shown sheet among
 * the fragments, and answer a sheet's puzzle from its two numbers. Some steps call the activity's
 * methods directly (handleItemClick, showUnlockSheet, onProductPurchased) to enter the flow at
 * points a store purchase would otherwise reach.
 */
package com.mivifen.app.controllers.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.controllers.activities.dialogs.OfferDialog;
import com.mivifen.app.controllers.activities.viewers.AudioPlayerAct;
import com.mivifen.app.controllers.activities.viewers.BookViewAct;
import com.mivifen.app.controllers.activities.viewers.VideoPlayerAct;
import com.mivifen.app.controllers.sheets.UnlockProductSheet;
import com.mivifen.app.controllers.sheets.UnlockSheet;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.utilities.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Opening an item, the offer dialog, the sum puzzle, and buying an item. */
public class ItemTest extends ShopHost {

    /**
     * A set adapter is taken as the sign that the list has loaded.
     */
    private AllRecommendedAct recommended() throws Exception {
        AllRecommendedAct activity = Robolectric.buildActivity(AllRecommendedAct.class).setup().get();
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvProducts)).getAdapter() != null);
        return activity;
    }

    /**
     * The tap is expected to show an OfferDialog; if it shows another dialog, the cast fails.
     */
    private OfferDialog offerFor(AllRecommendedAct activity, String item) {
        clickRow(activity.findViewById(R.id.rvProducts), item);
        return (OfferDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling first commits any pending fragment transaction, so a sheet shown by the last click is
     * in the list; the first fragment of the type is returned.
     */
    private static <T extends DialogFragment> T sheet(BaseAct activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    /** Types the right sum, or one off it, and taps Unlock; tells whether the retry hint shows. */
    private static boolean answer(Dialog sheet, String answer) {
        ((EditText) sheet.findViewById(R.id.edtInput)).setText(answer);
        sheet.findViewById(R.id.btnUnlock).performClick();
        return sheet.findViewById(R.id.tvTryAgain).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the sheet's two numbers and adds them with an offset; for 3 and 4, an offset of 1
     * gives "8", a wrong answer, and 0 gives "7".
     */
    private static String sum(Dialog sheet, int offset) {
        int from = Integer.parseInt(((TextView) sheet.findViewById(R.id.tvFrom)).getText().toString());
        int to = Integer.parseInt(((TextView) sheet.findViewById(R.id.tvTo)).getText().toString());
        return String.valueOf(from + to + offset);
    }

    @Test
    public void freeItemsOpenAndLockedOnesShowTheOfferUnlessSubscribed() throws Exception {
        // A free item opens BookViewAct straight away.
        AllRecommendedAct activity = recommended();
        clickRow(activity.findViewById(R.id.rvProducts), "Getting Started Guide");
        assertEquals(BookViewAct.class.getName(), next(activity).getComponent().getClassName());

        // A locked item shows the offer, and no screen is started.
        assertTrue(offerFor(activity, "The Long Road").isShowing());
        assertNull(next(activity));

        // With ACTIVE_SUBSCRIPTION stored as true, the same row opens the book; the flag is read
        // at tap time, with no restart.
        Utils.setValue(activity, "ACTIVE_SUBSCRIPTION", true);
        clickRow(activity.findViewById(R.id.rvProducts), "The Long Road");
        assertEquals(BookViewAct.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void itemsOpenTheViewerThatTheirLinkNeeds() {
        // Each case gives a link, a vimeo_id and the viewer expected: an .mp4 link opens video, a
        // link with a vimeo id opens video, a .pdf with an empty id opens the book, and an .mp3
        // opens audio. A price of "0" keeps the items free, and the link serves as the assertion
        // message.
        BaseAct activity = Robolectric.buildActivity(MainAct.class).setup().get();
        String[][] cases = {{"http://x/a.mp4", null, VideoPlayerAct.class.getName()},
                {"http://x/video/1", "76979871", VideoPlayerAct.class.getName()},
                {"http://x/a.pdf", "", BookViewAct.class.getName()},
                {"http://x/a.mp3", null, AudioPlayerAct.class.getName()}};
        for (String[] item : cases) {
            ProductResponse product = new ProductResponse();
            product.product_media_link = item[0];
            product.vimeo_id = item[1];
            product.product_price = "0";
            activity.handleItemClick(product);
            assertEquals(item[0], item[2], next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void offerShowsSavedPricesAndSubscribeGoesThroughThePuzzle() throws Exception {
        signIn();
        AllRecommendedAct activity = recommended();
        // A weekly price stored before the dialog opens is the one it shows.
        Utils.setValue(activity, "SAVED_WEEKLY_PRICE", "$1.49");
        OfferDialog offer = offerFor(activity, "The Long Road");
        assertEquals("$1.49", ((TextView) offer.findViewById(R.id.tvWeeklyPrice)).getText().toString());
        assertEquals("$2.99", ((TextView) offer.findViewById(R.id.tvMonthlyPrice)).getText().toString());

        // Subscribe closes the offer and shows the product sheet; an empty answer and one off the
        // sum show the retry hint and open nothing, and the right sum opens SubscriptionsAct.
        offer.findViewById(R.id.btnSubscribe).performClick();
        assertFalse(offer.isShowing());
        Dialog puzzle = sheet(activity, UnlockProductSheet.class).getDialog();
        assertTrue(answer(puzzle, ""));
        assertTrue(answer(puzzle, sum(puzzle, 1)));
        assertNull(next(activity));
        answer(puzzle, sum(puzzle, 0));
        assertEquals(SubscriptionsAct.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void offerAsksGuestsToLogInAndChecksThePromoCode() throws Exception {
        AllRecommendedAct activity = recommended();
        OfferDialog offer = offerFor(activity, "The Long Road");
        // A guest with an empty promo code gets the alert on the activity, and the offer stays
        // open.
        offer.findViewById(R.id.btnPromoCode).performClick();
        assertEquals("Enter a valid promo code", alert(activity));
        assertTrue(offer.isShowing());

        // Subscribing as a guest shows the login prompt with its title and message.
        offer.findViewById(R.id.btnSubscribe).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).containsAll(Arrays.asList("Alert", "You need to log in first.")));

        offer = offerFor(activity, "The Long Road");
        // The skip icon closes the offer.
        offer.findViewById(R.id.ivSkip).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void offerRedeemsAPromoCodeAndGoesHome() throws Exception {
        LoginResponse user = signIn();
        AllRecommendedAct activity = recommended();
        OfferDialog offer = offerFor(activity, "The Long Road");
        ((EditText) offer.findViewById(R.id.edtCode)).setText("FREEBOOK");
        offer.findViewById(R.id.btnPromoCode).performClick();
        waitUntil(() -> "Promo code has been redeemed successfully.".equals(alert(activity)));
        waitForScreen(activity, MainAct.class);
        assertEquals("P8", APIManager.retrofit.create(APIManager.class).getPurchasedItems(user.user_id, user.auth_id)
                .execute().body().response.detail.get(0).product.product_id);
        // A freshly opened list treats the redeemed item as owned, so its row opens the book.
        AllRecommendedAct after = recommended();
        clickRow(after.findViewById(R.id.rvProducts), "The Long Road");
        assertEquals(BookViewAct.class.getName(), next(after).getComponent().getClassName());
    }

    @Test
    public void drawerSubscriptionsPassThroughTheSumPuzzle() throws Exception {
        // Opens UnlockSheet and then recreates the activity; no UnlockSheet is among the new
        // instance's fragments, so the sheet is not brought back after the recreate.
        ActivityController<MainAct> screen = Robolectric.buildActivity(MainAct.class).setup();
        screen.get().findViewById(R.id.tvSubscriptions).performClick();
        sheet(screen.get(), UnlockSheet.class);
        screen.recreate();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof UnlockSheet);
        }

        // The recreate replaced the activity, so the instance is fetched again before tapping.
        MainAct activity = screen.get();
        activity.findViewById(R.id.tvSubscriptions).performClick();
        Dialog puzzle = sheet(activity, UnlockSheet.class).getDialog();
        // An answer one below the sum shows the retry hint; the right sum opens SubscriptionsAct.
        assertTrue(answer(puzzle, sum(puzzle, -1)));
        answer(puzzle, sum(puzzle, 0));
        assertEquals(SubscriptionsAct.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aDeliveredItemPurchaseIsSentAndTheItemOpens() throws Exception {
        LoginResponse user = signIn();
        AllRecommendedAct activity = recommended();
        // A product built by hand, with a store identifier and an .mp3 link served by the test
        // server.
        ProductResponse product = new ProductResponse();
        product.product_id = "P4";
        product.product_price = "2.99";
        product.android_identifier = "item_p4";
        product.product_media_link = ShopHost.SERVER.baseUrl() + "media/sleep.mp3";
        activity.showUnlockSheet(product, false);
        Dialog puzzle = sheet(activity, UnlockProductSheet.class).getDialog();
        // The right sum alone opens nothing; the item opens only once a purchase is delivered.
        answer(puzzle, sum(puzzle, 0));
        assertNull(next(activity));

        // The purchase callback for the product's identifier makes the app send the purchase to
        // the server and then open AudioPlayerAct for the .mp3 link; the server afterwards lists
        // P4 as purchased.
        activity.onProductPurchased("item_p4", new PurchaseInfo("{\"orderId\":\"GPA.1\",\"productId\":\"item_p4\"}", "signature"));
        waitForScreen(activity, AudioPlayerAct.class);
        assertEquals("P4", APIManager.retrofit.create(APIManager.class).getPurchasedItems(user.user_id, user.auth_id)
                .execute().body().response.detail.get(0).product.product_id);
    }
}
