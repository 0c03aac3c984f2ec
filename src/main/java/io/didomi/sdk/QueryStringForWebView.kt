/*
 * Builds the consent payload that Gson serializes for a web view: purpose and vendor statuses, an
 * optional user id, created and updated strings, a source and an action. The secondary constructor
 * accepts eight raw id arrays and groups them into enabled/disabled pairs. It also fixes the
 * source type and the action, so callers only supply ids, dates and the app id.
 */
package io.didomi.sdk

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName values set the JSON keys, so userId is written as user_id.
 */
internal data class QueryStringForWebView(
    @SerializedName("purposes") val purposes: QueryStringStatus,
    @SerializedName("vendors") val vendors: QueryStringStatus,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("created") val created: String,
    @SerializedName("updated") val updated: String,
    @SerializedName("source") val source: QueryStringSource,
    @SerializedName("action") val action: String,
) {
    /**
     * For each status, the first QueryStringItemsList gets the plain enabled/disabled ids and the
     * second gets the LegInt ones. The source is always "app" with the given appId, which may be
     * null, and the action is always "webview".
     */
    constructor(
        enabledPurposeIds: JsonArray,
        disabledPurposeIds: JsonArray,
        enabledPurposeLegIntIds: JsonArray,
        disabledPurposeLegIntIds: JsonArray,
        enabledVendorIds: JsonArray,
        disabledVendorIds: JsonArray,
        enabledVendorLegIntIds: JsonArray,
        disabledVendorLegIntIds: JsonArray,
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
