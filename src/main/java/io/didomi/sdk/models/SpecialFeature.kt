/*
 * Holds one special feature's id, IAB id, texts and illustrations, and lets Android pass it
 * between components as a Parcelable. writeToParcel and createFromParcel must handle the six
 * fields in the same order and with the same types, or every later field is read wrongly.
 */
package io.didomi.sdk.models

import android.os.Parcel
import android.os.Parcelable
import io.didomi.sdk.DataProcessing

/** An IAB special feature (such as precise geolocation), opted into separately from purposes. */
data class SpecialFeature(
    override val id: String,
    override val iabId: String? = null,
    override var name: String = "",
    override var description: String = "",
    override var descriptionLegal: String? = null,
    override var illustrations: List<String>? = null
) : DataProcessing {
    /**
     * Writes the fields in constructor order; the nullable ones are written as null markers and
     * are read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(iabId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(descriptionLegal)
        parcel.writeStringList(illustrations)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SpecialFeature> {
        /**
         * Reads the fields in write order; the !! on id, name and description relies on their
         * non-null types when written.
         */
        override fun createFromParcel(parcel: Parcel) = SpecialFeature(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int): Array<SpecialFeature?> = arrayOfNulls(size)
    }
}
