/*
 * Shows a book's PDF from a remote URL and lets a logged-in user toggle it as a favorite. onCreate
 * reads the product from the intent, shows the loading indicator and starts RetrievePDFStream,
 * whose onPostExecute hands the downloaded stream to pdfView; the viewer's load and error
 * callbacks are what hide the indicator again. The product field is shared state: its
 * is_favorited_count picks the heart icon at start and is flipped by handleFavorite only after the
 * server reports success. Rotation hides the app bar in landscape, and back in landscape first
 * asks for portrait.
 */
package com.mivifen.app.controllers.activities.viewers;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.google.android.material.appbar.AppBarLayout;
import com.mivifen.app.R;
import com.mivifen.app.controllers.activities.BaseAct;
import com.mivifen.app.models.requests.FavoriteRequest;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.ProductResponse;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookViewAct extends BaseAct {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.ivFavorite)
    ImageView ivFavorite;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.title_textView)
    TextView title_textView;
    @BindView(R.id.count_TextView)
    TextView count_TextView;
    @BindView(R.id.favourite_ImageView)
    ImageView favourite_ImageView;

    private ProductResponse product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_view);
        // Keeps the display awake while the book is open; onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding must follow setContentView, because the generated binding looks the views up in
        // the window's decor view and throws when a required ID is not found.
        ButterKnife.bind(this);
        showBack();
        setHeader(getString(R.string.book_reading));
        // Callers must put a Serializable ProductResponse under "PASSED_PRODUCT"; the lines after
        // it read its fields directly.
        product = (ProductResponse) getIntent().getSerializableExtra("PASSED_PRODUCT");
        title_textView.setText(product.product_name);
        // A TextView only runs marquee scrolling while selected, so this matters if the layout
        // uses marquee ellipsizing for long titles.
        title_textView.setSelected(true);

        // The indicator shown here stays up until one of pdfView's onLoad, onError or onPageError
        // callbacks hides it.
        showLoading();
        new RetrievePDFStream().execute(product.product_media_link);

        if (product.is_favorited_count) {
            favourite_ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_heart_on));
        } else {
            favourite_ImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_heart_off));
        }

        favourite_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFavorite();
            }
        });
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * When the user is not logged in nothing happens at all. The same endpoint is used to add and
     * to remove, so the request carries only the product ID and the local flag is inverted on
     * success.
     */
    private void handleFavorite() {
        if (isLoggedIn()) {
            showLoading();
            FavoriteRequest request = new FavoriteRequest();
            request.product_id = product.product_id;

            getAPIManager().addRemoveFavorites(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
                @Override
                public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                    hideLoading();

                    // Retrofit gives a null body for a non-2xx response or an empty one; the
                    // favorite state and icon are left unchanged.
                    if (response.body() == null) {
                        showToast(getString(R.string.error_occurred), INFO);
                        return;
                    }

                    // A true status flips the local flag: a product marked favorite becomes
                    // unmarked with the empty heart, and the reverse.
                    if (response.body().status) {
                        if (product.is_favorited_count) {
                            product.is_favorited_count = false;
                            favourite_ImageView.setImageDrawable(ContextCompat.getDrawable(BookViewAct.this, R.drawable.ic_heart_off));
                        } else {
                            product.is_favorited_count = true;
                            favourite_ImageView.setImageDrawable(ContextCompat.getDrawable(BookViewAct.this, R.drawable.ic_heart_on));
                        }
                    } else {
                        showToast(getString(R.string.error_occurred), INFO);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<BaseDetail>> call, Throwable t) {
                    hideLoading();
                    showFailureError(t);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Returning to portrait before finishing leaves the orientation request in portrait when
        // the activity closes.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("tag", "config changed");
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                appbar.setVisibility(View.GONE);
                Log.d("tag", "Landscape");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                appbar.setVisibility(View.VISIBLE);
                Log.d("tag", "Portrait");
                break;
            default:
                Log.w("tag", "other: " + newConfig.orientation);
                break;

        }
    }

    /**
     * Opens the PDF URL and returns a buffered stream over the response body. It returns null on
     * any IOException or on a status other than 200, closing the connection in the latter case.
     * After a 200 the connection is left open because the returned stream reads from it.
     */
    class RetrievePDFStream extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode is what actually connects and sends the request, so an
                // unreachable host surfaces here as an IOException.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {

            pdfView
                    .fromStream(inputStream)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // The library's page index starts at zero, so the first of 120 pages
                            // reads "1 OF 120".
                            count_TextView.setText((page + 1) + " OF " + pageCount);
                        }
                    })
                    .onTap(null)
                    .onLongPress(new OnLongPressListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {

                        }
                    })
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // Both error callbacks hide the indicator as well, since loadComplete
                            // will not come for a document that failed.
                            hideLoading();
                            showToast("This book is not available", ERROR);
                        }
                    })
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            hideLoading();
                            showToast("This book is not available", ERROR);
                        }
                    })
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            // Fires once the document is open, whatever its page count.
                            hideLoading();
                        }
                    })
                    .enableAntialiasing(true)
                    .spacing(0)
                    .disableLongpress()
                    .autoSpacing(false)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .fitEachPage(false)
                    .pageSnap(false)
                    .pageFling(false)
                    .nightMode(false)
                    .load();
        }
    }

}
