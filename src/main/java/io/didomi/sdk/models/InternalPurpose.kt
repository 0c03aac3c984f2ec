/*
 * Models one purpose that Gson reads from JSON, where fields marked @Transient are skipped and
 * keep their defaults, and that can also be passed between Android components as a Parcel. The
 * computed properties combine the consent, essential and legitimate-interest flags; for example,
 * isConsent=true, isEssential=false and isLegitimateInterest=true give isConsentNotEssential=true
 * but isLegitimateInterestOnly=false. writeToParcel and CREATOR must keep the same field order,
 * because a Parcel is read back in the order it was written.
 */
package io.didomi.sdk.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import io.didomi.sdk.DataProcessing
import io.didomi.sdk.NamespaceProvider
import io.didomi.sdk.purpose.common.model.PurposeCategory

import com.google.gson.annotations.SerializedName

/**
 * Internal purpose model
 */
@Keep
data class InternalPurpose(
    @SerializedName("id") override val id: String,
    @SerializedName("iabId") override val iabId: String? = null,
    @SerializedName("name") override var name: String = "",
    @SerializedName("description") override var description: String = "",
    @SerializedName("descriptionLegal") override var descriptionLegal: String? = null,
    @SerializedName("illustrations") override var illustrations: List<String>? = null,
    @Transient var isConsent: Boolean = false,
    @Transient var isEssential: Boolean = false,
    @Transient var isLegitimateInterest: Boolean = false,
    @Transient var isSpecialFeature: Boolean = false,
    @Transient internal val type: String? = null,
    @SerializedName("namespaces") override val namespaces: DataProcessingNamespaces? = null,
    @Transient internal var iabConsentRequired: Boolean = false,
    @Transient internal var iabLiRequired: Boolean = false,
    @Transient internal var isFirstPartyConsent: Boolean = false,
    @Transient internal var isFirstPartyLi: Boolean = false
) : DataProcessing, NamespaceProvider, Parcelable {
    /**
     * Declared in the class body, so it is left out of equals, hashCode, copy and toString, and it
     * is not written to the parcel.
     */
    @Transient
    var category: PurposeCategory? = null

    /**
     * True if the consent is needed for this purpose (consent=true, essential=false)
     */
    val isConsentNotEssential: Boolean
        get() = isConsent && !isEssential

    /**
     * True if the legitimate interest is needed for this purpose (legitimateInterest=true, essential=false)
     */
    val isLegitimateInterestNotEssential: Boolean
        get() = isLegitimateInterest && !isEssential

    /**
     * LegitimateInterest-only purposes are those with [isLegitimateInterestNotEssential]=true and [isConsentNotEssential]=false
     */
    val isLegitimateInterestOnly: Boolean
        get() = isLegitimateInterestNotEssential && !isConsent

    // region Parcelable

    override fun describeContents(): Int = 0

    /**
     * Writes twelve constructor values in the order createFromParcel reads them; category and the
     * four internal iab and first-party flags are not written, so a read-back copy holds their
     * defaults.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(iabId)
        out.writeString(name)
        out.writeString(description)
        out.writeString(descriptionLegal)
        out.writeStringList(illustrations)
        // Booleans are written as 1 or 0 and read back with != 0.
        out.writeInt(if (isConsent) 1 else 0)
        out.writeInt(if (isEssential) 1 else 0)
        out.writeInt(if (isLegitimateInterest) 1 else 0)
        out.writeInt(if (isSpecialFeature) 1 else 0)
        out.writeString(type)
        // A 0 or 1 marker comes before the namespaces so the reader knows whether a payload
        // follows; for null, only the 0 is written.
        if (namespaces == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            namespaces?.writeToParcel(out, flags)
        }
    }

    companion object {
        const val PERSONAL_DATA_TYPE = "personalDataType"

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InternalPurpose> = object : Parcelable.Creator<InternalPurpose> {
            // Arguments are positional and follow the write order; name and description use !!
            // because they were written from non-null strings.
            override fun createFromParcel(parcel: Parcel): InternalPurpose = InternalPurpose(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() != 0) DataProcessingNamespaces.CREATOR.createFromParcel(parcel) else null
            )

            // Returns an all-null array for the platform to fill.
            override fun newArray(size: Int): Array<InternalPurpose?> = arrayOfNulls(size)
        }
    }
    // endregion
}
