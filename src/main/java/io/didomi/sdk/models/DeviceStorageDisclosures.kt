package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An object containing device storage disclosures and details about SDKs.
 *
 * @param internalDisclosures Provides disclosures of device storage usage.
 * @param internalSdks Provides additional details about various SDKs used on your
 * application.
 */
@Keep
internal data class DeviceStorageDisclosures(
    @SerializedName("disclosures") private val internalDisclosures: List<DeviceStorageDisclosure>?,
    @SerializedName("sdks") private val internalSdks: List<DeviceStorageSdk>? = null
) {
    /**
     *  Provide disclosures of device storage usage, sorted by identifier then type.
     */
    val disclosuresList: List<DeviceStorageDisclosure>?
        get() = internalDisclosures?.toMutableList()?.sortedWith(
            compareBy({ it.identifier }, { it.type })
        )

    /**
     * Provide additional details about various SDKs used on your application, sorted by name.
     */
    val sdksList: List<DeviceStorageSdk>?
        get() = internalSdks?.toMutableList()?.sortedWith(DeviceStorageSdkNameComparator())

    /**
     * Validate the completeness of the object. For example, determine if any required fields are missing.
     */
    fun isValid(): Boolean {
        // A missing disclosures list counts as valid, and so does an empty one. Otherwise every
        // entry needs an identifier and a type. Each call sorts a fresh copy of the list.
        return disclosuresList?.all {
            it.isValid()
        } ?: true
    }

    private class DeviceStorageSdkNameComparator : Comparator<DeviceStorageSdk> {
        override fun compare(sdk1: DeviceStorageSdk?, sdk2: DeviceStorageSdk?): Int {
            // compareValues orders null names before any non-null name.
            return compareValues(sdk1?.name, sdk2?.name)
        }
    }
}
