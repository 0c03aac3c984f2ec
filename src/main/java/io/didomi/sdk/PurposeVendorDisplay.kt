/*
 * Holds a purpose or vendor entry for display and makes it Parcelable by hand. writeToParcel
 * writes the id, the label and the IAB flag as an int, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package io.didomi.sdk

import android.os.Parcel
import android.os.Parcelable

internal data class PurposeVendorDisplay(
    val id: Long,
    val label: String,
    val isIab: Boolean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeInt(if (isIab) 1 else 0)
    }
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PurposeVendorDisplay> {
            override fun createFromParcel(p: Parcel) = PurposeVendorDisplay(p.readLong(), p.readString()!!, p.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<PurposeVendorDisplay>(size)
        }
    }
}
