/*
 * Checks the catalogue screens against the data that the app loads into Realm when MainAct starts:
 * the category tree, the products of a category, the recommended list and search. startApp runs
 * before every test, so each test begins with four categories and nine products stored. Lists are
 * read by laying out their RecyclerView through rows, and taps go through clickRow. A screen
 * opened by a tap is read from next, and is started by hand with start when the test goes on
 * inside it.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivifen.app.R;
import com.mivifen.app.ShopHost;
import com.mivifen.app.controllers.activities.viewers.AudioPlayerAct;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.requests.PurchaseItemRequest;
import com.mivifen.app.models.responses.AllCategoryResponse;
import com.mivifen.app.models.responses.AllProductResponse;
import com.mivifen.app.models.responses.LoginResponse;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Categories, products of a category, all recommended, and search. */
public class CatalogueTest extends ShopHost {

    /** The catalogue comes into Realm from the server when the app starts. */
    @Before
    public void startApp() throws Exception {
        // The wait ends only when both counts match the served catalogue exactly; with other data
        // it times out after twenty seconds.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        waitUntil(() -> main.getRealm().where(AllCategoryResponse.class).findAll().size() == 4
                && main.getRealm().where(AllProductResponse.class).findAll().size() == 9);
    }

    @Test
    public void categoriesDrillDownAndBackAndALeafOpensItsProducts() throws Exception {
        // Tapping Resources asks MainAct to open CategoryAct, which the test starts with the
        // recorded intent and its extras.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.relResources).performClick();
        CategoryAct category = start(CategoryAct.class, next(main));
        RecyclerView list = category.findViewById(R.id.rvCategories);
        assertEquals(Arrays.asList("Guides", "Worksheets"), rows(list));

        // A category with children replaces the list's rows with those children in place, and back
        // goes up one level rather than closing the screen.
        clickRow(list, "Worksheets");
        assertEquals(Arrays.asList("Beginner", "Advanced"), rows(list));
        category.onBackPressed();
        assertEquals(Arrays.asList("Guides", "Worksheets"), rows(list));

        // Guides has no children, so tapping it opens ProductsAct with its id "11" and its name as
        // extras.
        clickRow(list, "Guides");
        Intent products = next(category);
        assertEquals(ProductsAct.class.getName(), products.getComponent().getClassName());
        assertEquals("11", products.getStringExtra("PASSED_CAT_ID"));
        assertEquals("Guides", products.getStringExtra("PASSED_CAT_SUB_NAME"));
    }

    @Test
    public void anUnknownCategoryHasNoData() throws Exception {
        // A category name with no entry ends in the "No data available" alert, which shows only
        // after the screen's loading runs.
        CategoryAct category = start(CategoryAct.class, new Intent().putExtra("PASSED_CAT_NAME", "Games").putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_books));
        waitUntil(() -> "No data available".equals(alert(category)));
    }

    @Test
    public void productsOfACategoryForGuestsAndSignedInUsers() throws Exception {
        Intent meditations = new Intent().putExtra("PASSED_CAT_ID", "21").putExtra("PASSED_CAT_NAME", "Audio")
                .putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_audio);
        // For a guest, each row shows the name, the description and a price label: FREE for the
        // free item, and "$ " plus the price for the paid one.
        ProductsAct guest = start(ProductsAct.class, meditations);
        RecyclerView list = guest.findViewById(R.id.rvProducts);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Morning Meditation", "Ten calm minutes.", "FREE",
                "Deep Sleep Meditation", "Wind down for the night.", "$ 2.99"), rows(list));

        // After the signed-in user buys P4 through the API, the same list shows the bought item's
        // row labelled OPEN in place of its price.
        LoginResponse user = signIn();
        PurchaseItemRequest purchase = new PurchaseItemRequest();
        purchase.item_id = "P4";
        purchase.trans_id = "order-1";
        APIManager.retrofit.create(APIManager.class).purchaseItem(user.user_id, user.auth_id, purchase).execute();
        ProductsAct signedIn = start(ProductsAct.class, meditations);
        RecyclerView own = signedIn.findViewById(R.id.rvProducts);
        waitUntil(() -> own.getAdapter() != null);
        assertTrue(rows(own).containsAll(Arrays.asList("Deep Sleep Meditation", "Wind down for the night.", "OPEN")));
    }

    @Test
    public void anEmptyCategoryHasNoProducts() throws Exception {
        // Category "122" has no products, so the screen shows the no_products_here string as its
        // alert.
        ProductsAct products = start(ProductsAct.class, new Intent().putExtra("PASSED_CAT_ID", "122")
                .putExtra("PASSED_CAT_IMAGE", R.drawable.ic_cat_resources));
        waitUntil(() -> products.getString(R.string.no_products_here).equals(alert(products)));
    }

    @Test
    public void allRecommendedForGuestsAndSignedInUsers() throws Exception {
        // A guest sees a paid item with its price label.
        AllRecommendedAct guest = Robolectric.buildActivity(AllRecommendedAct.class).setup().get();
        RecyclerView list = guest.findViewById(R.id.rvProducts);
        waitUntil(() -> list.getAdapter() != null);
        assertTrue(rows(list).containsAll(Arrays.asList("Getting Started Guide", "The Long Road", "$ 5.99")));

        // For a signed-in user, the list is checked by the adapter's item count, four.
        signIn();
        AllRecommendedAct signedIn = Robolectric.buildActivity(AllRecommendedAct.class).setup().get();
        RecyclerView own = signedIn.findViewById(R.id.rvProducts);
        waitUntil(() -> own.getAdapter() != null);
        assertEquals(4, own.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsProductsByNameAndOpensThem() throws Exception {
        // No wait is needed: the results are there as soon as the text is set, and the upper-case
        // query still matches both meditation products.
        SearchAct search = Robolectric.buildActivity(SearchAct.class).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("MEDITATION");
        RecyclerView list = search.findViewById(R.id.rvProducts);
        assertEquals(Arrays.asList("Morning Meditation", "Ten calm minutes.", "FREE",
                "Deep Sleep Meditation", "Wind down for the night.", "$ 2.99"), rows(list));

        // Tapping the free audio product opens AudioPlayerAct.
        clickRow(list, "Morning Meditation");
        assertEquals(AudioPlayerAct.class.getName(), next(search).getComponent().getClassName());
    }
}
