package com.mivifen.app.models.responses;

/**
 * The user's subscription as returned with the login; the same fields as
 * CheckSubscriptionResponse.
 */
public class UserSubscription extends CheckSubscriptionResponse {
}
