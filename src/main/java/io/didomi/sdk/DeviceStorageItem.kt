/*
 * Models one storage entry shown to the user. It is built either from a disclosure, which supplies
 * the type, age, domain, purpose lists and opt-out flag, or from an SDK record, which keeps only
 * the name and always uses the SDK type. A missing name becomes an empty string in both cases.
 * getStableId turns all fields into a Long identifier.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageSdk

internal data class DeviceStorageItem(
    val name: String,
    val type: StorageType,
    val maxAgeSeconds: Long? = null,
    val domain: String? = null,
    val purposes: List<String>? = null,
    val didomiPurposes: List<String>? = null,
    val specialPurposes: List<String>? = null,
    val optOut: Boolean? = null
) {

    // Same as hashCode(), except that the type is hashed by its name instead of the enum's identity hash
    fun getStableId(): Long {
        var result = name.hashCode()
        result = 31 * result + type.toString().hashCode()
        result = 31 * result + (maxAgeSeconds?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (purposes?.hashCode() ?: 0)
        result = 31 * result + (didomiPurposes?.hashCode() ?: 0)
        result = 31 * result + (specialPurposes?.hashCode() ?: 0)
        result = 31 * result + (optOut?.hashCode() ?: 0)
        // The Int is only widened to Long, so ids stay within Int range and two different items
        // can still share one.
        return result.toLong()
    }

    enum class StorageType {
        COOKIE, WEB, APP, SDK, OTHER;

        companion object {
            /**
             * Matching ignores case, so "Cookie" gives COOKIE, while null or unrecognised strings
             * give OTHER. SDK is never returned here and comes only from fromSdk.
             */
            fun fromString(type: String?): StorageType {
                return when (type?.lowercase()) {
                    "cookie" -> COOKIE
                    "web" -> WEB
                    "app" -> APP
                    else -> OTHER
                }
            }
        }
    }

    companion object {
        fun fromDisclosure(disclosure: DeviceStorageDisclosure): DeviceStorageItem {
            return DeviceStorageItem(
                name = disclosure.identifier ?: "",
                type = StorageType.fromString(disclosure.type),
                maxAgeSeconds = disclosure.maxAgeSeconds,
                domain = disclosure.domain,
                purposes = disclosure.purposes,
                didomiPurposes = disclosure.didomiPurposes,
                specialPurposes = disclosure.specialPurposes,
                optOut = disclosure.optOut
            )
        }

        /**
         * Every field except the name keeps its null default.
         */
        fun fromSdk(sdk: DeviceStorageSdk): DeviceStorageItem {
            return DeviceStorageItem(
                name = sdk.name ?: "",
                type = StorageType.SDK
            )
        }
    }
}
