/*
 * Shared base for the app's activities: it starts an in-app billing processor when created and
 * offers helpers for alert banners, a loading spinner, language-based fonts, stored session
 * values, Retrofit services, header views and a Realm handle. Item access goes through
 * handleItemClick, which opens free, unlocked or subscriber items directly and sends the rest to
 * an offer dialog. The dialog leads to the subscriptions screen, a store purchase or a promo code
 * check. A store purchase keeps the chosen product in purchasedProduct until onProductPurchased
 * reports it to the server and opens it. A redeemed promo code refreshes the subscription flag and
 * then returns to MainAct.
 */
package com.mivifen.app.controllers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mivifen.app.R;
import com.mivifen.app.controllers.activities.dialogs.OfferDialog;
import com.mivifen.app.controllers.activities.viewers.AudioPlayerAct;
import com.mivifen.app.controllers.activities.viewers.BookViewAct;
import com.mivifen.app.controllers.activities.viewers.VideoPlayerAct;
import com.mivifen.app.controllers.sheets.UnlockProductSheet;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.requests.PromoCodeRequest;
import com.mivifen.app.models.requests.PurchaseItemRequest;
import com.mivifen.app.models.responses.AllProductResponse;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CheckSubscriptionResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.models.responses.PromoCodeResponse;
import com.mivifen.app.models.responses.RecommendedItemResponse;
import com.mivifen.app.utilities.Utils;
import com.tapadoo.alerter.Alerter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the billing handler so the BillingProcessor created in onCreate reports purchases
 * back to the methods below.
 */
public class BaseAct extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Created in onCreate, so subclasses must call super.onCreate before showUnlockSheet can start
     * a purchase.
     */
    BillingProcessor bp;
    /**
     * Built on the first showLoading call and reused after that.
     */
    KProgressHUD hud;

    /**
     * Suffixes appended to font file names by getTypeFace; for example BOLD with English gives
     * "fonts/english_bold.ttf".
     */
    public String BOLD = "_bold";
    public String SEMIBOLD = "_medium";
    public String REGULAR = "_regular";
    public String LIGHT = "_light";
    /**
     * Type codes for showToast; any other value shows the banner without a background color or
     * icon from the switch.
     */
    public final int SUCCESS = 0;
    public final int ERROR = 1;
    public final int WARNING = 2;
    public final int INFO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed as both the context and the billing handler.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);

        bp.initialize();
    }

    /**
     * Called when a store purchase completes. It reads purchasedProduct, which showUnlockSheet
     * sets just before starting the purchase; if that is null, nothing is sent and the spinner is
     * closed. Otherwise the purchase signature, the stored product's price and id, and an
     * "android" tag are posted to the server, and a valid reply opens the item.
     */
    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        showLoading();
        if (purchasedProduct == null) {
            hideLoading();
            return;
        }
        PurchaseItemRequest purchaseItemRequest = new PurchaseItemRequest();
        purchaseItemRequest.transacted_from = "android";
        purchaseItemRequest.trans_id = details.signature;
        purchaseItemRequest.transaction_amount = purchasedProduct.product_price;
        purchaseItemRequest.item_id = purchasedProduct.product_id;
        getAPIManager().purchaseItem(getStoredUserId(), getAuthId(), purchaseItemRequest).enqueue(new Callback<BaseResponse<BaseDetail>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                hideLoading();
                // response.message() is the HTTP status text, which is shown if the body has no
                // detail.
                if (isValidResponse(response, response.message())) {
                    openFileByType(purchasedProduct);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseDetail>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * Shows a two-second Alerter banner whose fonts follow the current language. Any exception
     * while building or showing it is caught and only logged, so callers never see it.
     */
    public void showToast(String msg, int type) {
        try {
            Alerter alerter = Alerter.create(BaseAct.this)
                    .setTitle(getString(R.string.alert))
                    .setText(msg)
                    .setTitleTypeface(getTypeFace(BOLD))
                    .setTextTypeface(getTypeFace(REGULAR))
                    .setDuration(2000);


            switch (type) {
                case SUCCESS:
                    alerter.setBackgroundColorRes(R.color.success_color);
                    alerter.setIcon(R.drawable.ic_alert_success);
                    break;
                case ERROR:
                    alerter.setBackgroundColorRes(R.color.error_color);
                    alerter.setIcon(R.drawable.ic_alert_error);
                    break;
                case WARNING:
                    alerter.setBackgroundColorRes(R.color.warning_color);
                    alerter.setIcon(R.drawable.ic_alert_warning);
                    break;
                case INFO:
                    alerter.setBackgroundColorRes(R.color.info_color);
                    alerter.setIcon(R.drawable.ic_alert_info);
                    break;
            }
            alerter.show();

        } catch (Exception ignored) {
            Log.e("", "showToast: ");
        }
    }

    /**
     * Returns at once: true when a user id is stored; otherwise it shows a dialog and returns
     * false without waiting for the user to choose.
     */
    public boolean isLoggedIn() {
        if (isLoggedInNoAction())
            return true;
        else
            new MaterialStyledDialog.Builder(this)
                    .setTitle(getString(R.string.alert))
                    .setDescription(getString(R.string.not_logged_in))
                    .setPositiveText(R.string.login)
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColor(R.color.app_blue)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent intent = new Intent(getApplicationContext(), LoginAct.class);
                            // CLEAR_TASK together with NEW_TASK drops the whole back stack, so
                            // pressing back from the login screen cannot return to this activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        return false;
    }

    public boolean isLoggedInNoAction() {
        // Being logged in means only that the stored USER_ID is non-empty; deleteUserData sets it
        // to "".
        return getStoredUserId().length() > 0;

    }


    public Typeface getTypeFace(String suffix) {
        // USER_LANGUAGE defaults to "en"; any other value selects the Arabic font files. A new
        // Typeface is loaded from assets on every call.
        if (Utils.getValue(getApplicationContext(), "USER_LANGUAGE", "en").equalsIgnoreCase("en"))
            return Typeface.createFromAsset(getAssets(), "fonts/english" + suffix + ".ttf");
        else
            return Typeface.createFromAsset(getAssets(), "fonts/arabic" + suffix + ".ttf");

    }


    /**
     * The spinner cannot be cancelled by the user and does not dim the screen; exceptions while
     * creating or showing it are swallowed.
     */
    public void showLoading() {
        try {
            if (hud == null) {
                hud = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("")
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(0f)
                        .show();
            } else {
                hud.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing if showLoading never built the spinner.
     */
    public void hideLoading() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Session values are read with "" as the default, so a missing entry is treated as logged out
     * by isLoggedInNoAction.
     */
    public String getStoredUserId() {
        return Utils.getValue(this, "USER_ID", "");
    }

    public String getAuthId() {
        return Utils.getValue(this, "AUTH_ID", "");
    }

    /**
     * Returns the language code for requests: "ar" when Utils.isArabic is true, otherwise "en".
     */
    public String getLang() {
        if (Utils.isArabic(this))
            return "ar";
        else
            return "en";
    }

    /**
     * Builds a new service proxy from the shared APIManager.retrofit on every call.
     */
    public APIManager getAPIManager() {
        return APIManager.retrofit.create(APIManager.class);
    }

    /**
     * This and the following header helpers look up views that a layout may not have, and do
     * nothing when the view is absent.
     */
    protected void showBack() {
        ImageView imageView = findViewById(R.id.back_imageView);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // BaseAct.super calls AppCompatActivity's back handling directly, skipping any
                    // subclass override; in CategoryAct this back icon always leaves the screen
                    // instead of popping one subcategory level.
                    BaseAct.super.onBackPressed();
                }
            });
        }
    }

    protected void showHomeWithAction(View.OnClickListener listener) {
        ImageView imageView = findViewById(R.id.home_imageView);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(listener);
        }
    }

    protected void setCategoryImage(int resourceId) {
        ImageView imageView = findViewById(R.id.category_ImageView);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ContextCompat.getDrawable(this, resourceId));
        }
    }

    protected void setHeader(String str) {
        TextView textView = findViewById(R.id.title_textView);
        if (textView != null) {
            textView.setText(str);
            // Selecting the view lets long text scroll if the layout uses marquee ellipsizing.
            textView.setSelected(true);
        }
    }

    protected void setSubHeader(String str) {
        TextView textView = findViewById(R.id.subTitle_TextView);
        if (textView != null) {
            textView.setText(str);
            textView.setSelected(true);
        }
    }

    /**
     * Initializes Realm and sets the default configuration again on each call, then returns an
     * instance for it. With schema version 1 and deleteRealmIfMigrationNeeded, a schema change
     * wipes the local database instead of migrating it, and writes are permitted on the UI thread.
     */
    public Realm getRealm() {
        Realm.init(this);
        RealmConfiguration config =
                new RealmConfiguration.Builder()
                        .name("mivifen.realm")
                        .schemaVersion(1)
                        .deleteRealmIfMigrationNeeded()
                        .allowWritesOnUiThread(true)
                        .build();

        Realm.setDefaultConfiguration(config);
        return Realm.getInstance(config);
    }

    public void updateStatusBarColor(String color) {// Expects a color string such as "#RRGGBB"
        // setStatusBarColor exists only from Lollipop on; on older devices the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar color is only drawn when the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Checks run in order: a null body shows the generic error; status false with a response
     * object shows the server's message; a missing response or detail shows msg; only a body with
     * both response and detail, and not rejected by the second check, returns true. For example,
     * status true with a null detail shows msg and returns false.
     */
    public <T> boolean isValidResponse(Response<BaseResponse<T>> response, String msg) {
        if (response.body() == null) {
            showToast(getString(R.string.error_occurred), ERROR);
            return false;
        } else if (!response.body().status && response.body().response != null) {
            showToast(response.body().response.message, INFO);
            return false;
        } else if (response.body().response == null || response.body().response.detail == null) {
            showToast(msg, INFO);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The same checks as isValidResponse, but without showing any banner.
     */
    public <T> boolean isValidResponseWithoutError(Response<BaseResponse<T>> response) {
        if (response.body() == null)
            return false;
        else if (!response.body().status && response.body().response != null) {
            return false;
        } else
            return response.body().response != null && response.body().response.detail != null;
    }

    public void showFailureError(Throwable error) {
        showToast(error.getMessage(), ERROR);
    }

    /**
     * Clears every stored session value and the subscription flag, after which isLoggedInNoAction
     * returns false.
     */
    public void deleteUserData() {
        Utils.setValue(this, "USER_ID", "");
        Utils.setValue(this, "AUTH_ID", "");
        Utils.setValue(this, "USER_NAME", "");
        Utils.setValue(this, "USER_EMAIL", "");
        Utils.setValue(this, "USER_PHONE", "");
        Utils.setValue(this, "USER_AVATAR", "");
        Utils.setValue(this, "USER_COUNTRY", "");
        Utils.setValue(this, "ACTIVE_SUBSCRIPTION", false);

    }


    /**
     * An item opens directly if its price is exactly the string "0", if is_unlocked_count is true,
     * or if the stored ACTIVE_SUBSCRIPTION flag is set. For example, price "4.99", not unlocked
     * and no subscription leads to buyProduct.
     */
    public void handleItemClick(ProductResponse productResponse) {
        if (productResponse.product_price.equals("0") || productResponse.is_unlocked_count) {
            openFileByType(productResponse);
        } else {
            if (Utils.getValue(this, "ACTIVE_SUBSCRIPTION", false))
                openFileByType(productResponse);
            else {
                buyProduct(productResponse);
            }
        }
    }

    public void buyProduct(ProductResponse productResponse) {
        // Each dialog action except onCodeError first requires login; when not logged in, the
        // login prompt is shown instead.
        OfferDialog offerDialog = new OfferDialog(this, productResponse, new OfferDialog.OfferActions() {
            @Override
            public void onSubscription(ProductResponse response) {
                if (isLoggedIn())
                    showUnlockSheet(response, true);
            }

            @Override
            public void onProductPurchase(ProductResponse response) {
                if (isLoggedIn())
                    showUnlockSheet(response, false);
            }

            @Override
            public void onPromoCode(String promoCode) {
                if (isLoggedIn())
                    checkPromoCode(promoCode);
            }

            @Override
            public void onCodeError() {
                showToast("Enter a valid promo code", INFO);
            }
        });
        offerDialog.setCancelable(true);
        // A transparent window background leaves only the dialog's own layout visible.
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        offerDialog.show();
    }

    /**
     * Sends the code with the device type. A valid reply with status true goes on to
     * checkSubscription; other replies only show a banner through isValidResponse.
     */
    private void checkPromoCode(String promo_code) {
        showLoading();
        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        promoCodeRequest.promo_code = promo_code;
        promoCodeRequest.device_type = "android";
        getAPIManager().check_promocode(getStoredUserId(), getAuthId(), promoCodeRequest).enqueue(new Callback<BaseResponse<PromoCodeResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<PromoCodeResponse>> call, Response<BaseResponse<PromoCodeResponse>> response) {
                hideLoading();
                if (isValidResponse(response, "Invalid or expired promo code")) {
                    if (response.body().status) {
                        switch (response.body().response.detail.transaction_type) {
                            case "subscription_promo":

                                break;

                            case "item_promo":

                                break;
                        }
                        checkSubscription();
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseResponse<PromoCodeResponse>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }


    /**
     * Sets ACTIVE_SUBSCRIPTION to true only when the reply has status true and a detail whose id
     * is above 0. Any other reply, or a network failure, sets it to false. Either way the flow
     * continues to startLoadProcess.
     */
    private void checkSubscription() {
        showLoading();
        getAPIManager().checkSubscriptions(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<CheckSubscriptionResponse>>() {
            @Override
            public void onResponse(Call<BaseResponse<CheckSubscriptionResponse>> call, Response<BaseResponse<CheckSubscriptionResponse>> response) {
                hideLoading();
                if (response.body() != null) {
                    if (response.body().status && response.body().response != null
                            && response.body().response.detail != null && response.body().response.detail.id > 0)
                        Utils.setValue(BaseAct.this, "ACTIVE_SUBSCRIPTION", true);
                    else
                        Utils.setValue(BaseAct.this, "ACTIVE_SUBSCRIPTION", false);
                } else
                    Utils.setValue(BaseAct.this, "ACTIVE_SUBSCRIPTION", false);
                startLoadProcess();
            }

            @Override
            public void onFailure(Call<BaseResponse<CheckSubscriptionResponse>> call, Throwable t) {
                hideLoading();
                Utils.setValue(BaseAct.this, "ACTIVE_SUBSCRIPTION", false);
                startLoadProcess();
            }
        });
    }

    /**
     * Shows the success banner, then after 1500 ms opens MainAct. CLEAR_TOP finishes the
     * activities above an existing MainAct in the back stack.
     */
    private void startLoadProcess() {
        showToast("Promo code has been redeemed successfully.", SUCCESS);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseAct.this, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }, 1500);

    }

    /**
     * Holds the item between showUnlockSheet and onProductPurchased; it is replaced on each new
     * single-item purchase.
     */
    ProductResponse purchasedProduct;

    /**
     * The sheet's callback either opens the subscriptions screen, or stores the product and starts
     * a store purchase with its android_identifier.
     */
    public void showUnlockSheet(ProductResponse response, boolean isSubscription) {
        UnlockProductSheet sheet = new UnlockProductSheet();
        sheet.setProductAndCallback(response, product -> {
            if (isSubscription) {
                Utils.goToActivity(this, SubscriptionsAct.class, false);
            } else {
                purchasedProduct = product;
                bp.purchase(this, product.android_identifier);
            }
        });
        sheet.show(getSupportFragmentManager(), sheet.getTag());
    }

    /**
     * Copies each field through the Realm accessors into a plain ProductResponse that is not tied
     * to the Realm object. is_favorited_count and is_unlocked_count are not copied, so they keep
     * ProductResponse's starting values.
     */
    public ProductResponse getProductObject(AllProductResponse response) {
        ProductResponse product = new ProductResponse();
        product.product_media_link = response.realmGet$product_media_link();
        product.vimeo_id = response.realmGet$vimeo_id();
        product.android_identifier = response.realmGet$android_identifier();
        product.created_at = response.realmGet$created_at();
        product.deleted_at = response.realmGet$deleted_at();
        product.description = response.realmGet$description();
        product.id = response.realmGet$id();
        product.iphone_identifier = response.realmGet$iphone_identifier();
        product.is_recommended = response.realmGet$is_recommended();
        product.product_id = response.realmGet$product_id();
        product.product_name = response.realmGet$product_name();
        product.product_price = response.realmGet$product_price();
        product.product_type = response.realmGet$product_type();
        product.resourse_type = response.realmGet$resourse_type();
        product.status = response.realmGet$status();
        product.thumbnail = response.realmGet$thumbnail();
        product.updated_at = response.realmGet$updated_at();

        return product;
    }

    /**
     * Same copy from a recommended item's plain fields, this time including the favorite and
     * unlock fields.
     */
    public ProductResponse getProductObject(RecommendedItemResponse response) {
        ProductResponse product = new ProductResponse();
        product.product_media_link = response.product_media_link;
        product.vimeo_id = response.vimeo_id;
        product.android_identifier = response.android_identifier;
        product.created_at = response.created_at;
        product.deleted_at = response.deleted_at;
        product.description = response.description;
        product.id = response.id;
        product.is_favorited_count = response.is_favorited_count;
        product.is_unlocked_count = response.is_unlocked_count;
        product.iphone_identifier = response.iphone_identifier;
        product.is_recommended = response.is_recommended;
        product.product_id = response.product_id;
        product.product_name = response.product_name;
        product.product_price = response.product_price;
        product.product_type = response.product_type;
        product.resourse_type = response.resourse_type;
        product.status = response.status;
        product.thumbnail = response.thumbnail;
        product.updated_at = response.updated_at;

        return product;
    }

    /**
     * Chooses a viewer by substring checks in this order: a link containing "mp4" and then a
     * non-empty vimeo_id both open the video player, a link containing "pdf" opens the book
     * viewer, and anything else opens the audio player. For example, a link ending "book.pdf" with
     * no vimeo_id opens BookViewAct. A link containing both "mp4" and "pdf" opens video, because
     * "mp4" is checked first.
     */
    public void openFileByType(ProductResponse item) {
        if (item.product_media_link.contains("mp4")) {
            Intent intent = new Intent(BaseAct.this, VideoPlayerAct.class);
            intent.putExtra("PASSED_PRODUCT", item);
            startActivity(intent);
        } else if (item.vimeo_id != null && item.vimeo_id.length() > 0) {
            Intent intent = new Intent(BaseAct.this, VideoPlayerAct.class);
            intent.putExtra("PASSED_PRODUCT", item);
            startActivity(intent);
        } else if (item.product_media_link.contains("pdf")) {
            Intent intent = new Intent(BaseAct.this, BookViewAct.class);
            intent.putExtra("PASSED_PRODUCT", item);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BaseAct.this, AudioPlayerAct.class);
            intent.putExtra("PASSED_PRODUCT", item);
            startActivity(intent);
        }
    }

}
