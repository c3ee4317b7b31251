/*
 * Shows the home fragment and the drawer menu. On every creation it requests the full category and
 * product lists and writes each into Realm, replacing what was stored. For a logged-in user it
 * also refreshes the stored subscription flag from the server. The drawer's login entry switches
 * between login and logout, and its label is recomputed on each resume so it matches the session
 * after the user returns from the login screen.
 */
package com.mivifen.app.controllers.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mivifen.app.MyApp;
import com.mivifen.app.R;
import com.mivifen.app.controllers.fragments.HomeFrag;
import com.mivifen.app.controllers.sheets.UnlockSheet;
import com.mivifen.app.models.responses.AllCategoryResponse;
import com.mivifen.app.models.responses.AllProductResponse;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CheckSubscriptionResponse;
import com.mivifen.app.utilities.Utils;

import io.realm.RealmList;
import io.realm.RealmObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The start: hosts the home screen and the drawer, and loads the catalogue into Realm for the
 * category and search screens.
 */
public class MainAct extends BaseAct {
    DrawerLayout drawerLayout;
    TextView tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so the views are created after the stored language
        // has been applied.
        MyApp.getInstance().initAppLanguage(this);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        tvLogin = findViewById(R.id.tvLogin);

        // On a recreate, such as after a language switch, the fragment manager restores the
        // existing HomeFrag, so adding one here would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFrag()).commit();
        }

        findViewById(R.id.tvProfile).setOnClickListener(v -> openIfLoggedIn(ProfileAct.class));
        findViewById(R.id.tvPurchased).setOnClickListener(v -> openIfLoggedIn(PurchasedItemsAct.class));
        findViewById(R.id.tvNotifications).setOnClickListener(v -> openIfLoggedIn(NotificationsAct.class));
        findViewById(R.id.tvPromoCode).setOnClickListener(v -> openIfLoggedIn(PromoCodeAct.class));
        // Not gated on login: the sheet opens for everyone, and the subscriptions screen opens
        // only through the sheet's callback.
        findViewById(R.id.tvSubscriptions).setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            UnlockSheet sheet = new UnlockSheet();
            sheet.setCallback(() -> Utils.goToActivity(this, SubscriptionsAct.class, false));
            sheet.show(getSupportFragmentManager(), sheet.getTag());
        });
        findViewById(R.id.tvLanguage).setOnClickListener(v -> {
            // Switches between the two codes: a stored "en" becomes "ar", and any other value,
            // including "ar", becomes "en". With nothing stored, the default "en" yields "ar".
            String language = Utils.getValue(this, "USER_LANGUAGE", "en").equals("en") ? "ar" : "en";
            Utils.setValue(this, "USER_LANGUAGE", language);
            MyApp.getInstance().initAppLanguage(this);
            // Recreating rebuilds the screen so its texts are loaded again under the new language.
            recreate();
        });
        tvLogin.setOnClickListener(v -> {
            drawerLayout.closeDrawers();
            // Logging out stays on this screen and only relabels the entry. Logging in opens
            // LoginAct on top, and onResume relabels the entry when the user comes back.
            if (isLoggedInNoAction()) {
                deleteUserData();
                updateLoginEntry();
            } else {
                Utils.goToActivity(this, LoginAct.class, false);
            }
        });

        // The two downloads run independently and may finish in either order; each touches only
        // the Realm objects of its own type.
        getAPIManager().getAllCategories(getStoredUserId(), getAuthId()).enqueue(replaceStored(AllCategoryResponse.class));
        getAPIManager().getAllProducts(getStoredUserId(), getAuthId()).enqueue(replaceStored(AllProductResponse.class));
        if (isLoggedInNoAction()) {
            refreshSubscription();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLoginEntry();
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The drawer closes whether or not the screen opens; when isLoggedIn returns false, nothing is
     * started here.
     */
    private void openIfLoggedIn(Class<?> screen) {
        drawerLayout.closeDrawers();
        if (isLoggedIn()) {
            Utils.goToActivity(this, screen, false);
        }
    }

    private void updateLoginEntry() {
        tvLogin.setText(isLoggedInNoAction() ? R.string.logout : R.string.login);
    }

    /**
     * Replaces the stored objects of the type with the server's list; CategoryAct and SearchAct
     * read them.
     */
    private <T extends RealmObject> Callback<BaseResponse<RealmList<T>>> replaceStored(Class<T> type) {
        // The callback deletes every stored object of the type and inserts the new list in one
        // Realm transaction, so readers see either the old set or the new one. An empty list from
        // the server leaves no objects of that type. An invalid response or a failure keeps the
        // old ones.
        return new Callback<BaseResponse<RealmList<T>>>() {
            @Override
            public void onResponse(Call<BaseResponse<RealmList<T>>> call, Response<BaseResponse<RealmList<T>>> response) {
                if (isValidResponseWithoutError(response)) {
                    RealmList<T> items = response.body().response.detail;
                    getRealm().executeTransaction(realm -> {
                        realm.delete(type);
                        realm.insert(items);
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<RealmList<T>>> call, Throwable t) {
                showFailureError(t);
            }
        };
    }

    private void refreshSubscription() {
        getAPIManager().checkSubscriptions(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<CheckSubscriptionResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CheckSubscriptionResponse>> call, Response<BaseResponse<CheckSubscriptionResponse>> response) {
                // Without a body, as with an HTTP error status, the stored flag stays as it was.
                // With a body that fails validation the flag becomes false, and detail is not read
                // because && stops first.
                if (response.body() != null) {
                    Utils.setValue(MainAct.this, "ACTIVE_SUBSCRIPTION",
                            isValidResponseWithoutError(response) && response.body().response.detail.id > 0);
                }
            }

            // A network failure also leaves the stored flag unchanged and shows nothing.
            @Override
            public void onFailure(Call<BaseResponse<CheckSubscriptionResponse>> call, Throwable t) {
            }
        });
    }
}
