/*
 * Holds one data-processing feature, filled by Gson from JSON keys or rebuilt from an Android
 * Parcel. writeToParcel and createFromParcel exchange the six fields by position, so the two must
 * keep the same order.
 */
package io.didomi.sdk.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import io.didomi.sdk.DataProcessing

import com.google.gson.annotations.SerializedName

@Keep
data class Feature(
    @field:SerializedName("id")
    override val id: String,
    @field:SerializedName("iabId")
    override val iabId: String? = null,
    @field:SerializedName("name")
    override var name: String = "",
    @field:SerializedName("description")
    override var description: String = "",
    @field:SerializedName("descriptionLegal")
    override var descriptionLegal: String? = null,
    @field:SerializedName("illustrations")
    override var illustrations: List<String>? = null
) : DataProcessing, Parcelable {
    /**
     * Fields are written in constructor order, because createFromParcel reads them back by
     * position; reordering one side without the other would shift every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(iabId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(descriptionLegal)
        parcel.writeStringList(illustrations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            // The non-null asserts on id, name and description match the non-nullable values
            // writeToParcel stored, while iabId, descriptionLegal and illustrations may come back
            // null.
            return Feature(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }
}
