/*
 * Converts a ConsentToken into two outward forms. One is a JSONObject with ISO-formatted dates,
 * optional sync and auth fields, and enabled and disabled id arrays for purposes, vendors and
 * their legitimate-interest variants. The other is a DidomiConsentToken that carries the user id,
 * the same dates and the same four groupings as integer sets. The private toIntSet helper builds
 * those sets and drops entries with no namespaces or no num.
 */
package io.didomi.sdk

import com.google.gson.Gson

import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.consent.model.DidomiConsentToken

import org.json.JSONArray
import org.json.JSONObject

/**
 * Convert this [ConsentToken] to a [JSONObject]
 */
internal fun ConsentToken.toJson(): JSONObject {
    val result = JSONObject()
    // One formatter is reused for every date in this object, so created, updated and sync all
    // share the same format.
    val isoFormat = DateUtils.createIsoFormat()
    result.put("created", isoFormat.format(created))
    result.put("updated", isoFormat.format(updated))
    // Optional fields are written only when they are set; a null sync date, user id or auth leaves
    // its key out instead of storing null.
    lastSyncDate?.let {
        result.put("sync", isoFormat.format(it))
    }
    lastSyncedUserId?.let {
        result.put("sync_user_id", it)
    }
    lastSignedDcsUserId?.let {
        result.put("signed_dcs_user_id", it)
    }
    if (lastSignedDcsUserAuth != null) {
        // Auth objects are serialized with Gson and then parsed again, so they nest as JSON
        // objects rather than as strings.
        result.put("last_signed_dcs_user_auth", JSONObject(Gson().toJson(lastSignedDcsUserAuth)))
    }
    if (lastUserAuth != null) {
        result.put("last_user_auth", JSONObject(Gson().toJson(lastUserAuth)))
    }
    result.put("tcf_version", tcfVersion)

    result.put("purposes",
        JSONObject().apply {
            put("enabled", JSONArray(enabledPurposeIds()))
            put("disabled", JSONArray(disabledPurposeIds()))
        }
    )

    result.put("vendors",
        JSONObject().apply {
            put("enabled", JSONArray(enabledVendorIds()))
            put("disabled", JSONArray(disabledVendorIds()))
        }
    )

    result.put("purposes_li",
        JSONObject().apply {
            put("enabled", JSONArray(enabledLegitimatePurposeIds()))
            put("disabled", JSONArray(disabledLegitimatePurposeIds()))
        }
    )

    result.put("vendors_li",
        JSONObject().apply {
            put("enabled", JSONArray(enabledLegitimateVendorIds()))
            put("disabled", JSONArray(disabledLegitimateVendorIds()))
        }
    )

    return result
}

internal fun ConsentToken.toDidomiConsentToken(userId: String): DidomiConsentToken {
    // Unlike toJson, the ids here come from the item sets passed through toIntSet, so items
    // without a numeric namespace are dropped and duplicate numbers collapse.
    return DidomiConsentToken(
        userId,
        DateUtils.createIsoFormat().format(created),
        DateUtils.createIsoFormat().format(updated),
        purposes = DidomiConsentToken.Status(
            DidomiConsentToken.Status.Ids(
                enabledPurposes().toIntSet(),
                disabledPurposes().toIntSet()
            ),
            DidomiConsentToken.Status.Ids(
                enabledLegitimatePurposes().toIntSet(),
                disabledLegitimatePurposes().toIntSet()
            )
        ),
        vendors = DidomiConsentToken.Status(
            DidomiConsentToken.Status.Ids(
                enabledVendors().toIntSet(),
                disabledVendors().toIntSet()
            ),
            DidomiConsentToken.Status.Ids(
                enabledLegitimateVendors().toIntSet(),
                disabledLegitimateVendors().toIntSet()
            )
        )
    )
}

/**
 * For example, items whose namespaces nums are 1, 1 and null give the set {1}.
 */
private fun <T : NamespaceProvider> Set<T>.toIntSet(): Set<Int> {
    return mapNotNull { it.namespaces?.num }.toSet()
}
