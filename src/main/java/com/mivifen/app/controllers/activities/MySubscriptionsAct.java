/*
 * Reads the subscription passed under the passed_sub extra and fills the title, price and expiry
 * texts from it; otherwise it sets only a no-subscription title.
 */
package com.mivifen.app.controllers.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.mivifen.app.R;
import com.mivifen.app.models.responses.CheckSubscriptionResponse;

/**
 * Shows the active subscription passed in by the profile screen, or that there is none.
 */
public class MySubscriptionsAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscriptions);
        showBack();
        setHeader(getString(R.string.my_subscriptions));

        TextView tvTitle = findViewById(R.id.tvTitle);
        CheckSubscriptionResponse subscription = (CheckSubscriptionResponse) getIntent().getSerializableExtra("passed_sub");
        // All three checks pass before the nested plan is read. A subscription with id 0 or no
        // plan counts as none, and the price and expiry views then keep their layout values.
        if (subscription != null && subscription.id > 0 && subscription.subscriptions != null) {
            tvTitle.setText(subscription.subscriptions.subs_title);
            ((TextView) findViewById(R.id.tvInfo)).setText("$" + subscription.subscriptions.subs_amount);
            ((TextView) findViewById(R.id.tvDesc)).setText(getString(R.string.expires_at, subscription.expired_at));
        } else {
            tvTitle.setText(R.string.no_active_subscription);
        }
    }
}
