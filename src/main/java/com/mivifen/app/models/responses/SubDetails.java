package com.mivifen.app.models.responses;

/**
 * Plan details nested in a subscription; the same fields as SubDetailResponse.
 */
public class SubDetails extends SubDetailResponse {
}
