/*
 * Turns a consent token into text that a WebView-hosted Didomi page can apply. toJson does the
 * shared work: it converts the token's eight purpose and vendor id sets into JSON arrays through
 * toVendorList, formats the created and updated dates with an ISO format, and serializes
 * everything with Gson. buildOnReadyScript wraps that JSON in a Didomi.setUserStatus call queued
 * on window.didomiOnReady. buildExternalConsentValue instead URL-encodes it behind a didomiConfig
 * assignment. The object keeps no state between calls.
 */
package io.didomi.sdk

import com.google.gson.Gson
import io.didomi.sdk.consent.model.ConsentToken
import com.google.gson.JsonArray as VendorList
import com.google.gson.JsonPrimitive as VendorItem
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Converts a [ConsentToken] to `window.didomiOnReady` content so that the WebView can apply
 * this consent in its context.
 */
internal object ConsentTokenEncoder {
    /**
     * The callback runs in a fixed order: hide the notice, apply the user status, then run extra.
     * extra is pasted as raw JavaScript inside the callback body, and a null or blank value is
     * skipped.
     */
    fun buildOnReadyScript(consentToken: ConsentToken, appId: String?, userId: String?, extra: String?, hideNotice: Boolean = true): String {
        // The `||` keeps any callbacks already queued on didomiOnReady instead of replacing the
        // array.
        val sb = StringBuilder("window.didomiOnReady = window.didomiOnReady || [];")
        sb.append("window.didomiOnReady.push(function (Didomi) {")
        if (hideNotice) {
            sb.append("Didomi.notice.hide();")
        }
        sb.append("Didomi.setUserStatus(")
        sb.append(toJson(consentToken, appId, userId))
        sb.append(");")
        if (!extra.isNullOrBlank()) {
            sb.append(extra)
        }
        sb.append("});")
        return sb.toString()
    }

    fun buildExternalConsentValue(consentToken: ConsentToken, appId: String?, userId: String?): String {
        val json = toJson(consentToken, appId, userId)
        // The JSON is URL-encoded as UTF-8. If the encoding is rejected, the error is logged and
        // the unencoded JSON is used instead.
        return try {
            "didomiConfig.user.externalConsent.value=" + URLEncoder.encode(json, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            "didomiConfig.user.externalConsent.value=$json"
        }
    }

    /**
     * Ids of one to five digits become JSON numbers and all others stay strings, in the set's
     * iteration order. For example, {"12", "cookies", "123456"} gives [12, "cookies", "123456"],
     * because the last id has six digits.
     */
    fun toVendorList(strings: Set<String>): VendorList {
        val vendorList = VendorList()
        strings.forEach {
            if (Pattern.compile("^[0-9]{1,5}$").matcher(it).matches()) {
                try {
                    vendorList.add(VendorItem(it.toInt()))
                } catch (e: NumberFormatException) {
                    Log.e("Invalid vendor id: $it", e)
                    vendorList.add(VendorItem(it))
                }
            } else {
                vendorList.add(VendorItem(it))
            }
        }
        return vendorList
    }

    /**
     * If Gson throws, the result is an empty string. buildOnReadyScript would then emit
     * Didomi.setUserStatus() with no argument.
     */
    fun toJson(consentToken: ConsentToken, appId: String?, userId: String?): String {
        val dateFormat = DateUtils2.createIsoFormat()
        val enabledPurposeIds = toVendorList(consentToken.enabledPurposeIds())
        val disabledPurposeIds = toVendorList(consentToken.disabledPurposeIds())
        val enabledLegitimatePurposeIds = toVendorList(consentToken.enabledLegitimatePurposeIds())
        val disabledLegitimatePurposeIds = toVendorList(consentToken.disabledLegitimatePurposeIds())
        val enabledVendorIds = toVendorList(consentToken.enabledVendorIds())
        val disabledVendorIds = toVendorList(consentToken.disabledVendorIds())
        val enabledLegitimateVendorIds = toVendorList(consentToken.enabledLegitimateVendorIds())
        val disabledLegitimateVendorIds = toVendorList(consentToken.disabledLegitimateVendorIds())
        val created = dateFormat.format(consentToken.created)
        val updated = dateFormat.format(consentToken.updated)
        // The arguments are passed by position, so their order must match the
        // QueryStringForWebView constructor.
        val strings = QueryStringForWebView(
            enabledPurposeIds,
            disabledPurposeIds,
            enabledLegitimatePurposeIds,
            disabledLegitimatePurposeIds,
            enabledVendorIds,
            disabledVendorIds,
            enabledLegitimateVendorIds,
            disabledLegitimateVendorIds,
            userId,
            created,
            updated,
            appId
        )
        return try {
            Gson().toJson(strings)
        } catch (ex: Exception) {
            ""
        }
    }
}
