package io.didomi.sdk.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.didomi.sdk.NumberProvider
import com.google.gson.annotations.SerializedName

/**
 * Data processing namespace values, stored under the `num` and `pub` keys.
 */
@Keep
data class DataProcessingNamespaces(
        @SerializedName("num") override var num: Int? = null,
        @SerializedName("pub") var pub: Int? = null
) : Parcelable, NumberProvider {

    override fun describeContents() = 0

    // Each nullable value is written as a presence flag (0 or 1) followed by the value when present.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (num == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(num!!)
        }

        if (pub == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pub!!)
        }
    }

    /**
     * Naming the companion CREATOR exposes the static field that Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<DataProcessingNamespaces> {
        override fun createFromParcel(parcel: Parcel): DataProcessingNamespaces {
            // Reads must follow the write order: num flag, num, pub flag, pub. Arguments are
            // evaluated left to right. For example, num = null and pub = 5 is parcelled as 0, 1,
            // 5.
            return DataProcessingNamespaces(if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<DataProcessingNamespaces?> {
            return arrayOfNulls(size)
        }

    }
}
