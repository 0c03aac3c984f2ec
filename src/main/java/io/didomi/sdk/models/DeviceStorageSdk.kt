package io.didomi.sdk.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An object corresponding to additional details about various SDKs used on your application.
 *
 * @param name Name of the SDK being used.
 * @param use Remarks about the usage of the SDK.
 */
@Keep
internal data class DeviceStorageSdk(
    @SerializedName("name") val name: String?,
    @SerializedName("use") val use: String?
)
