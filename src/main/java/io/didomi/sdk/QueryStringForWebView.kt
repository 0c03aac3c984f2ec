package io.didomi.sdk

import com.google.gson.JsonArray as qd3
import com.google.gson.annotations.SerializedName as kh6

internal data class QueryStringForWebView(
    @kh6("purposes") val purposes: QueryStringStatus,
    @kh6("vendors") val vendors: QueryStringStatus,
    @kh6("user_id") val userId: String?,
    @kh6("created") val created: String,
    @kh6("updated") val updated: String,
    @kh6("source") val source: QueryStringSource,
    @kh6("action") val action: String,
) {
    /**
     * Groups the eight id sets into purposes and vendors, each holding consent and
     * legitimate-interest lists of enabled then disabled ids. source is always "app" with appId,
     * and action is always "webview".
     */
    constructor(
        enabledPurposeIds: qd3,
        disabledPurposeIds: qd3,
        enabledPurposeLegIntIds: qd3,
        disabledPurposeLegIntIds: qd3,
        enabledVendorIds: qd3,
        disabledVendorIds: qd3,
        enabledVendorLegIntIds: qd3,
        disabledVendorLegIntIds: qd3,
        userId: String?,
        created: String,
        updated: String,
        appId: String?,
    ) : this(
        purposes =
            QueryStringStatus(
                QueryStringItemsList(enabledPurposeIds, disabledPurposeIds),
                QueryStringItemsList(enabledPurposeLegIntIds, disabledPurposeLegIntIds),
            ),
        vendors =
            QueryStringStatus(
                QueryStringItemsList(enabledVendorIds, disabledVendorIds),
                QueryStringItemsList(enabledVendorLegIntIds, disabledVendorLegIntIds),
            ),
        userId = userId,
        created = created,
        updated = updated,
        source = QueryStringSource("app", appId),
        action = "webview",
    )
}
