/*
 * Fetches the notification list once when the screen opens and shows each entry as a title, date
 * and description row. The switch starts from the stored NOTIFICATION_STATUS flag, which is true
 * if never stored, and each tap sends the new state to the server. A rejected reply or a network
 * failure puts the switch back to its previous state.
 */
package com.mivifen.app.controllers.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mivifen.app.R;
import com.mivifen.app.helpers.SpacesItemDecoration;
import com.mivifen.app.models.requests.NotificationStatusRequest;
import com.mivifen.app.models.responses.BaseDetail;
import com.mivifen.app.models.responses.BaseResponse;
import com.mivifen.app.models.responses.NotificationResponse;
import com.mivifen.app.utilities.Utils;
import com.mivifen.app.views.adapters.TextItemsAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's notifications and switches them on or off; the new setting is kept only once
 * the server has accepted it.
 */
public class NotificationsAct extends BaseAct {
    @BindView(R.id.rvNotifications)
    RecyclerView rvNotifications;
    @BindView(R.id.switchNotifications)
    SwitchMaterial switchNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);
        showBack();
        setHeader(getString(R.string.notifications));

        rvNotifications.setLayoutManager(new LinearLayoutManager(this));
        rvNotifications.addItemDecoration(new SpacesItemDecoration(0, 30, 0, 0));
        switchNotifications.setChecked(Utils.getValue(this, "NOTIFICATION_STATUS", true));
        // A click listener fires only on user taps, so the setChecked calls that undo a failed
        // change do not send another request. By the time it runs the switch has already toggled,
        // so isChecked gives the requested state.
        switchNotifications.setOnClickListener(v -> changeStatus(switchNotifications.isChecked()));
        loadNotifications();
    }

    private void loadNotifications() {
        showLoading();
        getAPIManager().getAllNotifications(getStoredUserId(), getAuthId()).enqueue(new Callback<BaseResponse<ArrayList<NotificationResponse>>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArrayList<NotificationResponse>>> call, Response<BaseResponse<ArrayList<NotificationResponse>>> response) {
                hideLoading();
                if (isValidResponse(response, "")) {
                    ArrayList<String[]> rows = new ArrayList<>();
                    for (NotificationResponse notification : response.body().response.detail) {
                        // The order matters: TextItemsAdapter puts the first entry in the title
                        // view, the second in the highlighted line and the third in the
                        // description.
                        rows.add(new String[]{notification.title, notification.created_at, notification.description});
                    }
                    // Rows on this screen do nothing when tapped.
                    rvNotifications.setAdapter(new TextItemsAdapter(NotificationsAct.this, rows, position -> {
                    }));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArrayList<NotificationResponse>>> call, Throwable t) {
                hideLoading();
                showFailureError(t);
            }
        });
    }

    private void changeStatus(boolean enabled) {
        NotificationStatusRequest request = new NotificationStatusRequest();
        request.notification_status = enabled;
        showLoading();
        getAPIManager().changeNotificationStatus(getStoredUserId(), getAuthId(), request).enqueue(new Callback<BaseResponse<BaseDetail>>() {
            @Override
            public void onResponse(Call<BaseResponse<BaseDetail>> call, Response<BaseResponse<BaseDetail>> response) {
                hideLoading();
                if (isValidResponse(response, getString(R.string.error_occurred))) {
                    Utils.setValue(NotificationsAct.this, "NOTIFICATION_STATUS", enabled);
                } else {
                    // Shows the state from before the tap again; for example, a tap that turned
                    // the switch off turns it back on, and the stored flag stays unchanged.
                    switchNotifications.setChecked(!enabled);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BaseDetail>> call, Throwable t) {
                hideLoading();
                switchNotifications.setChecked(!enabled);
                showFailureError(t);
            }
        });
    }
}
