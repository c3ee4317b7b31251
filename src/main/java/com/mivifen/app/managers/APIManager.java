/*
 * A Retrofit service interface that describes the shop server's endpoints, together with the
 * shared HTTP client and Retrofit instance they are served through. The client carries long
 * timeouts and an interceptor that resends failed GET requests, so every GET endpoint below may be
 * tried up to four times while each POST is sent once. Most methods send user-id and auth-id
 * headers; some also carry a request object serialized as JSON, and responses come back wrapped in
 * BaseResponse.
 */
package com.mivifen.app.managers;

import android.util.Log;

import com.mivifen.app.models.requests.ChangePasswordRequest;
import com.mivifen.app.models.requests.CheckCodeRequest;
import com.mivifen.app.models.requests.EditProfileRequest;
import com.mivifen.app.models.requests.FacebookLoginRequest;
import com.mivifen.app.models.requests.FavoriteRequest;
import com.mivifen.app.models.requests.GoogleLoginRequest;
import com.mivifen.app.models.requests.LoginRequest;
import com.mivifen.app.models.requests.NotificationStatusRequest;
import com.mivifen.app.models.requests.PromoCodeRequest;
import com.mivifen.app.models.requests.PurchaseItemRequest;
import com.mivifen.app.models.requests.PurchaseSubscriptionRequest;
import com.mivifen.app.models.requests.RegisterRequest;
import com.mivifen.app.models.requests.RequestChangePasswordRequest;
import com.mivifen.app.models.requests.UpdateRegIdRequest;
import com.mivifen.app.models.responses.AllCategoryResponse;
import com.mivifen.app.models.responses.AllProductResponse;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.CategoryProductResponse;
import com.mivifen.app.models.responses.CheckCodeResponse;
import com.mivifen.app.models.responses.CheckSubscriptionResponse;
import com.mivifen.app.models.responses.EditProfileResponse;
import com.mivifen.app.models.responses.FavoriteProductResponse;
import com.mivifen.app.models.responses.LoginResponse;
import com.mivifen.app.models.responses.NotificationResponse;
import com.mivifen.app.models.responses.PromoCodeResponse;
import com.mivifen.app.models.responses.PurchaseSubscriptionResponse;
import com.mivifen.app.models.responses.RecommendedItemResponse;
import com.mivifen.app.models.responses.SubDetailResponse;
import com.mivifen.app.models.responses.UnlockedItemResponse;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIManager {

    /**
     * The trailing slash is required so Retrofit appends relative paths like "login" after "v1/"
     * instead of replacing that segment. The system property shop.api.url points it at another
     * server, such as the stand-in one on this machine.
     */
    String BASE_URL = System.getProperty("shop.api.url", "https://beta.shop.example/api/v1/");
    /**
     * Fields in an interface are implicitly public static final, so this client and the Retrofit
     * instance are built once when the interface is initialized and shared by all callers. Reads
     * and writes may wait up to five minutes and connecting up to one minute.
     */
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .connectTimeout(1, TimeUnit.MINUTES)
            .addInterceptor(chain -> {
                Request request = chain.request();
                // The first attempt sits outside the try, so an exception from it reaches the
                // caller as a failed call.
                Response response = chain.proceed(request);
                try {
                    // Retry unsuccessful GET responses up to three times
                    int tries = 0;
                    // Up to four attempts in all: one, then three retries while the status is not
                    // 2xx. For example, four 500s return the last 500. A POST is sent once, since
                    // the server may have acted on it before failing, as with a purchase.
                    while (!response.isSuccessful() && tries < 3 && request.method().equals("GET")) {
                        // The logged count is the number of retries already made, 0 to 2.
                        Log.d("intercept", "Request is not successful - " + tries);
                        tries++;
                        // The previous response is closed before it is replaced.
                        response.close();
                        // The same request object is sent again unchanged.
                        response = chain.proceed(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("intercept", e.getMessage());
                }
                // The last response is returned whether or not it succeeded, so a final non-2xx
                // status still reaches Retrofit as a response.
                return response;
            })
            .build();
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(APIManager.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build();

    @POST("login")
    Call<BaseResponse<LoginResponse>> login(@Header("user-id") String headerUserID,
                                            @Header("auth-id") String headerAuthID,
                                            @Body LoginRequest request);

    @POST("google_login")
    Call<BaseResponse<LoginResponse>> loginWithGoogle(@Header("user-id") String headerUserID,
                                            @Header("auth-id") String headerAuthID,
                                            @Body GoogleLoginRequest request);

    @POST("facebook_login")
    Call<BaseResponse<LoginResponse>> loginWithFacebook(@Header("user-id") String headerUserID,
                                                      @Header("auth-id") String headerAuthID,
                                                      @Body FacebookLoginRequest request);

    @POST("change_notification_status")
    Call<BaseResponse<BaseDetail>> changeNotificationStatus(@Header("user-id") String headerUserID,
                                                            @Header("auth-id") String headerAuthID,
                                                            @Body NotificationStatusRequest request);
    
    @POST("do_favorite_product")
    Call<BaseResponse<BaseDetail>> addRemoveFavorites(@Header("user-id") String headerUserID,
                                               @Header("auth-id") String headerAuthID,
                                               @Body FavoriteRequest request);
    
    @POST("register")
    Call<BaseResponse<LoginResponse>> register(@Header("user-id") String headerUserID,
                                               @Header("auth-id") String headerAuthID,
                                               @Body RegisterRequest request);

    /**
     * A POST with no body, so the interceptor never retries it.
     */
    @POST("get_recommended_items")
    Call<BaseResponse<ArrayList<RecommendedItemResponse>>> getRecommendedItems(@Header("user-id") String headerUserID,
                                                             @Header("auth-id") String headerAuthID);

    /**
     * The only method here without user-id and auth-id headers.
     */
    @POST("get_recommended_items_without_login")
    Call<BaseResponse<ArrayList<RecommendedItemResponse>>> getRecommendedItemsWithoutLogin();

    @GET("get_favorited_products")
    Call<BaseResponse<ArrayList<FavoriteProductResponse>>> getFavoriteProducts(@Header("user-id") String headerUserID,
                                                                          @Header("auth-id") String headerAuthID);
    

    /**
     * The mixed-case path is sent exactly as written and must match the server's route.
     */
    @GET("get_Unlock_Items")
    Call<BaseResponse<ArrayList<UnlockedItemResponse>>> getPurchasedItems(@Header("user-id") String headerUserID,
                                                                      @Header("auth-id") String headerAuthID);

    @GET("get_categories_without_login")
    Call<BaseResponse<RealmList<AllCategoryResponse>>> getAllCategories(@Header("user-id") String headerUserID,
                                                                   @Header("auth-id") String headerAuthID);

    /**
     * category_id is appended as a query parameter, and Retrofit omits it when the argument is
     * null.
     */
    @GET("get_category_products")
    Call<BaseResponse<ArrayList<CategoryProductResponse>>> getProductsByCategory(@Header("user-id") String headerUserID,
                                                                                 @Header("auth-id") String headerAuthID,
                                                                                 @Query("category_id") String categoryId);
    
    @GET("get_category_products_without_login")
    Call<BaseResponse<ArrayList<CategoryProductResponse>>> getProductsByCategoryWithoutLogin(@Header("user-id") String headerUserID,
                                                                                 @Header("auth-id") String headerAuthID,
                                                                                 @Query("category_id") String categoryId);

    @POST("check_promocode")
    Call<BaseResponse<PromoCodeResponse>> check_promocode(@Header("user-id") String headerUserID,
                                           @Header("auth-id") String headerAuthID,
                                           @Body PromoCodeRequest request);
    
    /**
     * Being a GET, this read is retried on a non-2xx status, unlike the purchase calls below.
     */
    @GET("get_subscriptions")
    Call<BaseResponse<ArrayList<SubDetailResponse>>> getSubscriptions(@Header("user-id") String headerUserID,
                                           @Header("auth-id") String headerAuthID);

    @GET("get_notifications_list")
    Call<BaseResponse<ArrayList<NotificationResponse>>> getAllNotifications(@Header("user-id") String headerUserID,
                                                                            @Header("auth-id") String headerAuthID);

    /**
     * Declared as a POST without a body, so despite only fetching data it is sent once and not
     * retried.
     */
    @POST("get_product_without_login")
    Call<BaseResponse<RealmList<AllProductResponse>>> getAllProducts(@Header("user-id") String headerUserID,
                                                              @Header("auth-id") String headerAuthID);

    /**
     * Sent once on any status, so a failed purchase is never repeated automatically.
     */
    @POST("purchase_subscription")
    Call<BaseResponse<PurchaseSubscriptionResponse>> purchaseSubscription(@Header("user-id") String headerUserID,
                                           @Header("auth-id") String headerAuthID,
                                           @Body PurchaseSubscriptionRequest request);
    
    /**
     * Like get_Unlock_Items, this path keeps its capital letter as written.
     */
    @POST("purchase_Item")
    Call<BaseResponse<BaseDetail>> purchaseItem(@Header("user-id") String headerUserID,
                                                             @Header("auth-id") String headerAuthID,
                                                             @Body PurchaseItemRequest request);
    
    @POST("send_password_reset_code")
    Call<BaseResponse<BaseDetail>> requestChangePassword(@Header("user-id") String headerUserID,
                                                        @Header("auth-id") String headerAuthID,
                                                        @Body RequestChangePasswordRequest request);

    @POST("check_code")
    Call<BaseResponse<CheckCodeResponse>> checkResetCode(@Header("user-id") String headerUserID,
                                                         @Header("auth-id") String headerAuthID,
                                                         @Body CheckCodeRequest request);
    
    @POST("reset_password")
    Call<BaseResponse<BaseDetail>> changePassword(@Header("user-id") String headerUserID,
                                          @Header("auth-id") String headerAuthID,
                                          @Body ChangePasswordRequest request);
    
    /**
     * A bodiless POST: only the headers identify whose subscription is checked.
     */
    @POST("check_subscription")
    Call<BaseResponse<CheckSubscriptionResponse>> checkSubscriptions(@Header("user-id") String headerUserID,
                                                    @Header("auth-id") String headerAuthID);

    @POST("edit_profile")
    Call<BaseResponse<EditProfileResponse>> editProfile(@Header("user-id") String headerUserID,
                                         @Header("auth-id") String headerAuthID,
                                         @Body EditProfileRequest request);

    /**
     * The new device token travels in the request body, not in a header.
     */
    @POST("update_device_token")
    Call<BaseResponse<BaseDetail>> updateRegId(@Header("user-id") String headerUserID,
                                                        @Header("auth-id") String headerAuthID,
                                                        @Body UpdateRegIdRequest request);
}
