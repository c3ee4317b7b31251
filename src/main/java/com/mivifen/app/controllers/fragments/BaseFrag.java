/*
 * Shared helpers for the app's fragments: language, login state, alerts, fonts, a progress
 * overlay, API access, and opening the right viewer for a product. Language and login state are
 * read from stored values through Utils on each call, using the host activity, so most helpers
 * need the fragment attached. showToast takes its fonts from getTypeFace. isValidResponse reports
 * failures through showToast, while isValidResponseWithoutError stays silent. getProductObject
 * turns items from two sources into ProductResponse, which handleItemClick then routes to a viewer
 * activity.
 */
package com.mivifen.app.controllers.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mivifen.app.R;
import com.mivifen.app.controllers.activities.LoginAct;
import com.mivifen.app.controllers.activities.viewers.AudioPlayerAct;
import com.mivifen.app.controllers.activities.viewers.BookViewAct;
import com.mivifen.app.controllers.activities.viewers.VideoPlayerAct;
import com.mivifen.app.managers.APIManager;
import com.mivifen.app.models.responses.AllProductResponse;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.ProductResponse;
import com.mivifen.app.models.responses.RecommendedItemResponse;
import com.mivifen.app.utilities.Utils;
import com.tapadoo.alerter.Alerter;

import retrofit2.Response;

public class BaseFrag extends Fragment {
    /**
     * Suffixes appended to a font file name by getTypeFace and getFont; for example, SEMIBOLD with
     * English gives fonts/english_semibold.ttf.
     */
    public String BOLD = "_bold";
    public String SEMIBOLD = "_semibold";
    public String REGULAR = "_regular";
    public String LIGHT = "_light";

    /**
     * Alert types that showToast switches on.
     */
    public final int SUCCESS = 0;
    public final int ERROR = 1;
    public final int WARNING = 2;
    public final int INFO = 3;

    /**
     * Created by the first showLoading and reused afterwards; it stays null until then, which
     * hideLoading checks.
     */
    KProgressHUD hud;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fallback view with empty text, used only when a subclass does not inflate its own
        // layout, as HomeFrag does.
        TextView myView = new TextView(getActivity());
        myView.setText("");
        return myView;
    }

    protected void showMenuAction(View parentView, View.OnClickListener onClickListener) {
        // The menu icon is optional; when the layout has no such id, nothing is shown or wired.
        ImageView menuImageView = parentView.findViewById(R.id.menu_ImageView);
        if (menuImageView != null) {
            menuImageView.setVisibility(View.VISIBLE);
            menuImageView.setOnClickListener(onClickListener);
        }
    }

    public String getLang() {
        // Any setting that Utils.isArabic rejects yields en.
        if (Utils.isArabic(getActivity()))
            return "ar";
        else
            return "en";
    }

    public boolean isLoggedIn() {
        // On false it also shows a dialog that offers to log in, so callers only need to skip
        // their own action.
        boolean isLoggedIn = isLoggedInNoAction();

        if (!isLoggedIn) {
            new MaterialStyledDialog.Builder(getActivity())
                    .setTitle(getString(R.string.alert))
                    .setDescription(getString(R.string.not_logged_in))
                    .setPositiveText(R.string.login)
                    .setStyle(Style.HEADER_WITH_TITLE)
                    .setHeaderColor(R.color.colorPrimary)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            Intent loginAct = new Intent(getActivity(), LoginAct.class);
                            // Clears the existing task so LoginAct becomes the only activity. The
                            // current activity is also finished, so back navigation cannot return
                            // here.
                            loginAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginAct);
                            getActivity().finish();
                        }
                    }).show();

        }
        return isLoggedIn;
    }

    public boolean isLoggedInNoAction() {
        // Logged in means the stored USER_ID has at least one character; when nothing is stored,
        // the default has length zero and counts as logged out.
        return getUserId().length() > 0;
    }

    public String getUserId() {
        return Utils.getValue(getActivity(), "USER_ID", "");
    }

    public String getAuthId() {
        return Utils.getValue(getActivity(), "AUTH_ID", "");
    }

    public void showToast(String message, int type) {
        // Any exception while building or showing the alert is caught and only logged, so callers
        // never see a failure. One example is getString throwing when the fragment is not
        // attached.
        try {
            Alerter alert = Alerter.create(getActivity())
                    .setTitle(getString(R.string.alert))
                    .setText(message)
                    .setTitleTypeface(getTypeFace(SEMIBOLD))
                    .setTextTypeface(getTypeFace(REGULAR))
                    .setDuration(2000);

            // A type other than the four constants sets no background color or icon before
            // showing.
            switch (type) {
                case SUCCESS:
                    alert.setBackgroundColorRes(R.color.success_color);
                    alert.setIcon(R.drawable.ic_alert_success);
                    break;
                case ERROR:
                    alert.setBackgroundColorRes(R.color.error_color);
                    alert.setIcon(R.drawable.ic_alert_error);
                    break;
                case WARNING:
                    alert.setBackgroundColorRes(R.color.warning_color);
                    alert.setIcon(R.drawable.ic_alert_warning);
                    break;
                case INFO:
                    alert.setBackgroundColorRes(R.color.info_color);
                    alert.setIcon(R.drawable.ic_alert_info);
                    break;
            }
            alert.show();
        } catch (Exception e) {
            Log.e("", "showToast: ");
        }
    }

    public Typeface getTypeFace(String weight) {
        // The font follows the stored USER_LANGUAGE, which defaults to en. Any other stored value,
        // not only Arabic, picks the Arabic file. getFont decides by Utils.isArabic instead of
        // this stored value.
        String language = Utils.getValue(getActivity().getApplicationContext(), "USER_LANGUAGE", "en");
        if (language.equalsIgnoreCase("en")) {
            // Loads a new Typeface from assets on every call; nothing is cached.
            return Typeface.createFromAsset(getActivity().getAssets(), "fonts/english" + weight + ".ttf");
        } else {
            return Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabic" + weight + ".ttf");
        }
    }

    public APIManager getAPIManager() {
        // Builds a new API proxy from the shared Retrofit instance on each call.
        return APIManager.retrofit.create(APIManager.class);
    }

    public LinearSnapHelper getSnapHelper() {
        // Moves at most one item per fling, starting from the view nearest the snap point, instead
        // of a distance based on velocity.
        return new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                View centerView = findSnapView(layoutManager);
                if (centerView == null) {
                    return RecyclerView.NO_POSITION;
                }
                int position = layoutManager.getPosition(centerView);
                // Stays -1 when the manager scrolls in neither direction; the clamp below then
                // turns it into 0 for a non-empty list.
                int targetPosition = -1;
                if (layoutManager.canScrollHorizontally()) {
                    // Right-to-left layouts invert the horizontal fling direction
                    if (Utils.isArabic(getActivity())) {
                        // Example: with centered item 4 and velocityX 0 or positive, an Arabic
                        // layout targets 3 and a left-to-right layout targets 5.
                        if (velocityX >= 0) {
                            targetPosition = position - 1;
                        } else {
                            targetPosition = position + 1;
                        }
                    } else {
                        if (velocityX < 0) {
                            targetPosition = position - 1;
                        } else {
                            targetPosition = position + 1;
                        }
                    }
                }

                // Checked after the horizontal case, so a manager that scrolls both ways ends up
                // using the vertical direction.
                if (layoutManager.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }
                final int firstItem = 0;
                final int lastItem = layoutManager.getItemCount() - 1;
                // Keeps the target inside the list: with 5 items, 5 becomes 4 and -1 becomes 0.
                targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem));
                return targetPosition;
            }
        };
    }

    public String getFont(String type) {
        // Returns an asset path, not a Typeface; for example, getFont(BOLD) in Arabic gives
        // fonts/arabic_bold.ttf.
        String fontPath = "fonts/";
        if (Utils.isArabic(getActivity())) {
            fontPath += "arabic";
        } else {
            fontPath += "english";
        }

        fontPath += type + ".ttf";
        return fontPath;
    }

    public void showLoading() {
        if (hud == null) {
            // The spinner cannot be cancelled and has no dim behind it. The user cannot dismiss
            // it, so every path that calls showLoading needs a matching hideLoading.
            hud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("")
                    .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0F)
                    .show();
        } else {
            // Reuses the one overlay, so repeated calls never stack several.
            hud.show();
        }
    }

    public void hideLoading() {
        if (hud != null)
            hud.dismiss();
    }

    public <T> boolean isValidResponse(Response<BaseResponse<T>> response, String message) {
        // Retrofit gives a null body for non-2xx responses, so HTTP errors take this branch and
        // show a generic error.
        if (response.body() == null) {
            showToast(getString(R.string.error_occurred), ERROR);
            return false;
        }
        // Success needs a true status and a non-null detail. A true status without detail shows
        // the caller's message. A false status shows the server's message when a response object
        // exists, and the caller's message otherwise.
        if (response.body().status) {
            if (response.body().response != null && response.body().response.detail != null)
                return true;
            else {
                showToast(message, INFO);
                return false;
            }
        } else {
            if (response.body().response != null) {
                showToast(response.body().response.message, INFO);
            } else {
                showToast(message, INFO);
            }
            return false;
        }
    }

    /**
     * Applies the same checks as isValidResponse but shows nothing, leaving the reaction to the
     * caller.
     */
    public <T> boolean isValidResponseWithoutError(Response<BaseResponse<T>> response) {
        if (response.body() == null) {
            return false;
        }
        if (response.body().status) {
            if (response.body().response != null && response.body().response.detail != null)
                return true;
            else
                return false;
        } else
            return false;
    }

    public void showFailureError(Throwable t) {
        showToast(t.getMessage(), ERROR);
    }

    public void handleItemClick(ProductResponse item) {
        // Routing order: a link containing mp4, or any non-empty vimeo_id, opens the video player.
        // Otherwise a link containing pdf opens the book viewer, and anything else opens the audio
        // player. These are substring matches anywhere in the link, and product_media_link must be
        // non-null because contains runs on it first. Each viewer receives the product under
        // PASSED_PRODUCT.
        if (item.product_media_link.contains("mp4")) {
            Intent intent = new Intent(getActivity(), VideoPlayerAct.class);
            intent.putExtra("PASSED_PRODUCT", item);
            startActivity(intent);
        } else if (item.vimeo_id != null && item.vimeo_id.length() > 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerAct.class);
            intent.putExtra("PASSED_PRODUCT", item);
            startActivity(intent);
        } else {
            if (item.product_media_link.contains("pdf")) {
                Intent intent = new Intent(getActivity(), BookViewAct.class);
                intent.putExtra("PASSED_PRODUCT", item);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), AudioPlayerAct.class);
                intent.putExtra("PASSED_PRODUCT", item);
                startActivity(intent);
            }
        }
    }

    public ProductResponse getProductObject(AllProductResponse item) {
        // Copies field by field into a new ProductResponse, so items from this source can go
        // through handleItemClick.
        ProductResponse object = new ProductResponse();
        object.product_media_link = item.realmGet$product_media_link();
        object.vimeo_id = item.realmGet$vimeo_id();
        object.android_identifier = item.realmGet$android_identifier();
        object.created_at = item.realmGet$created_at();
        object.deleted_at = item.realmGet$deleted_at();
        object.description = item.realmGet$description();
        object.id = item.realmGet$id();
        object.iphone_identifier = item.realmGet$iphone_identifier();
        object.is_recommended = item.realmGet$is_recommended();
        object.product_id = item.realmGet$product_id();
        object.product_name = item.realmGet$product_name();
        object.product_price = item.realmGet$product_price();
        object.product_type = item.realmGet$product_type();
        object.resourse_type = item.realmGet$resourse_type();
        object.status = item.realmGet$status();
        object.thumbnail = item.realmGet$thumbnail();
        object.updated_at = item.realmGet$updated_at();

        return object;
    }

    /**
     * Unlike the other overload, this one also carries is_favorited_count and is_unlocked_count.
     */
    public ProductResponse getProductObject(RecommendedItemResponse item) {
        // Copies field by field; fields of RecommendedItemResponse that are not listed here are
        // not carried over.
        ProductResponse object = new ProductResponse();
        object.product_media_link = item.product_media_link;
        object.vimeo_id = item.vimeo_id;
        object.android_identifier = item.android_identifier;
        object.created_at = item.created_at;
        object.deleted_at = item.deleted_at;
        object.description = item.description;
        object.id = item.id;
        object.is_favorited_count = item.is_favorited_count;
        object.is_unlocked_count = item.is_unlocked_count;
        object.iphone_identifier = item.iphone_identifier;
        object.is_recommended = item.is_recommended;
        object.product_id = item.product_id;
        object.product_name = item.product_name;
        object.product_price = item.product_price;
        object.product_type = item.product_type;
        object.resourse_type = item.resourse_type;
        object.status = item.status;
        object.thumbnail = item.thumbnail;
        object.updated_at = item.updated_at;

        return object;
    }
}
