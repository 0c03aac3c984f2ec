/*
 * Rebuilds a ConsentToken from stored JSON. It reads the created, updated and sync dates, the two
 * nested user-auth objects, the two user ids and the TCF version, then resolves each purpose and
 * vendor id through the given VendorPurposeManager into ordered sets and passes them to the new
 * token with applyChoices. Ids the manager cannot resolve are dropped without error. The keys
 * created, updated, purposes and vendors, with their enabled and disabled arrays, are required and
 * make JSONObject throw when missing, while the legitimate-interest sections are optional.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.user.mapper.UserAuthDeserializer
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import java.util.Collections
import org.json.JSONObject
import com.google.gson.GsonBuilder

internal object ConsentTokenParser {

    /**
     * Both UserAuth and UserAuthParams are registered to UserAuthDeserializer, so the two nested
     * auth objects read below are decoded by that same deserializer.
     */
    private val gson: com.google.gson.Gson = GsonBuilder()
        .registerTypeAdapter(UserAuth::class.java, UserAuthDeserializer())
        .registerTypeAdapter(UserAuthParams::class.java, UserAuthDeserializer())
        .create()

    @Throws(Exception::class)
    fun parseConsentToken(jsonString: String?, vendorRepository: VendorPurposeManager): ConsentToken {
        // Null, empty or whitespace-only input fails here with a clear message instead of a
        // JSONObject parse error.
        if (jsonString == null || jsonString.isBlank()) {
            throw Exception("Empty JSON string provided")
        }
        val json = JSONObject(jsonString)
        val dateFormat = DateUtils2.createIsoFormat()
        val created = dateFormat.parse(json.getString("created"))
        val updated = dateFormat.parse(json.getString("updated"))
        // optString gives an empty string when sync is absent, and the length check turns that
        // into a null synced date rather than a parse attempt.
        val sync = json.optString("sync")
        val synced = if (sync.length > 0) {
            dateFormat.parse(sync)
        } else {
            null
        }
        val signed = json.optJSONObject("last_signed_dcs_user_auth")?.let {
            gson.fromJson(it.toString(), UserAuthParams::class.java)
        }
        val user = json.optJSONObject("last_user_auth")?.let {
            gson.fromJson(it.toString(), UserAuth::class.java)
        }
        // A missing or empty id becomes null, the same rule used for sync_user_id below.
        val lastSignedDCSUserId = json.optString("signed_dcs_user_id").let {
            if (it.length > 0) {
                it
            } else {
                null
            }
        }
        val lastSyncUserId = json.optString("sync_user_id").let {
            if (it.length > 0) {
                it
            } else {
                null
            }
        }
        // The version falls back to 1 when the key is absent or not a number, and also for any
        // value other than 1 or 2: a stored 3 or 0 yields 1.
        val tcfVersion = json.optInt("tcf_version", 1)
            .takeIf { it == 1 || it == 2 }
            ?: 1

        val purposes = json.getJSONObject("purposes")
        // Insertion-ordered sets keep the order of the ids in the JSON arrays.
        val purposesEnabled = linkedSetOf<io.didomi.sdk.models.InternalPurpose>()
        val purposesDisabled = linkedSetOf<io.didomi.sdk.models.InternalPurpose>()
        for (i in 0 until purposes.getJSONArray("enabled").length()) {
            val purposeId = purposes.getJSONArray("enabled").getString(i)
            // A null lookup skips the id: an enabled list of two ids where only one is known gives
            // a single purpose.
            vendorRepository.findPurposeById(purposeId)?.let {
                purposesEnabled.add(it)
            }
        }
        for (i in 0 until purposes.getJSONArray("disabled").length()) {
            val purposeId = purposes.getJSONArray("disabled").getString(i)
            vendorRepository.findPurposeById(purposeId)?.let {
                purposesDisabled.add(it)
            }
        }

        val purposesLiEnabled = linkedSetOf<io.didomi.sdk.models.InternalPurpose>()
        val purposesLiDisabled = linkedSetOf<io.didomi.sdk.models.InternalPurpose>()
        // When purposes_li is absent, both legitimate-interest purpose sets stay empty and only an
        // info log is written; when present, its enabled and disabled arrays are both required.
        json.optJSONObject("purposes_li")?.let { purposesLi ->
            for (i in 0 until purposesLi.getJSONArray("enabled").length()) {
                val purposeId = purposesLi.getJSONArray("enabled").getString(i)
                vendorRepository.findPurposeById(purposeId)?.let {
                    purposesLiEnabled.add(it)
                }
            }
            for (i in 0 until purposesLi.getJSONArray("disabled").length()) {
                val purposeId = purposesLi.getJSONArray("disabled").getString(i)
                vendorRepository.findPurposeById(purposeId)?.let {
                    purposesLiDisabled.add(it)
                }
            }
        } ?: Log.i("Didomi - purposes_li array not found in JSON!")

        // Vendors follow the same rules as purposes, with findVendorById as the lookup and unknown
        // ids skipped.
        val vendors = json.getJSONObject("vendors")
        val vendorsEnabled = linkedSetOf<io.didomi.sdk.models.InternalVendor>()
        val vendorsDisabled = linkedSetOf<io.didomi.sdk.models.InternalVendor>()
        for (i in 0 until vendors.getJSONArray("enabled").length()) {
            val vendorId = vendors.getJSONArray("enabled").getString(i)
            vendorRepository.findVendorById(vendorId)?.let {
                vendorsEnabled.add(it)
            }
        }
        for (i in 0 until vendors.getJSONArray("disabled").length()) {
            val vendorId = vendors.getJSONArray("disabled").getString(i)
            vendorRepository.findVendorById(vendorId)?.let {
                vendorsDisabled.add(it)
            }
        }

        val vendorsLiEnabled = linkedSetOf<io.didomi.sdk.models.InternalVendor>()
        val vendorsLiDisabled = linkedSetOf<io.didomi.sdk.models.InternalVendor>()
        json.optJSONObject("vendors_li")?.let { vendorsLi ->
            for (i in 0 until vendorsLi.getJSONArray("enabled").length()) {
                val vendorId = vendorsLi.getJSONArray("enabled").getString(i)
                vendorRepository.findVendorById(vendorId)?.let {
                    vendorsLiEnabled.add(it)
                }
            }
            for (i in 0 until vendorsLi.getJSONArray("disabled").length()) {
                val vendorId = vendorsLi.getJSONArray("disabled").getString(i)
                vendorRepository.findVendorById(vendorId)?.let {
                    vendorsLiDisabled.add(it)
                }
            }
        } ?: Log.i("Didomi - vendors_li array not found in JSON!")

        // A null parsed date is replaced with the current time. The two user ids are both nullable
        // strings, so swapping lastSyncUserId and lastSignedDCSUserId here would still compile.
        return ConsentToken(
            created ?: DateUtils2.now(), updated ?: DateUtils2.now(), synced,
            lastSyncUserId, lastSignedDCSUserId,
            signed, user,
            tcfVersion
        ).apply {
            // Choices are set inside apply, so the returned token already carries all eight sets.
            applyChoices(
                purposesEnabled,
                purposesDisabled,
                purposesLiEnabled,
                purposesLiDisabled,
                vendorsEnabled,
                vendorsDisabled,
                vendorsLiEnabled,
                vendorsLiDisabled
            )
        }
    }
}
