/*
 * Describes a data category with an id, name and description. It exposes them through
 * DataProcessing and can be sent through an Android Parcel. Only those three strings are written,
 * so illustrations and descriptionLegal come back null after parceling.
 */
package io.didomi.sdk.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.didomi.sdk.DataProcessing
import com.google.gson.annotations.SerializedName

@Keep
internal data class DataCategory (
    @SerializedName("id")
    override val id: String,
    @SerializedName("name")
    override var name: String = "",
    @SerializedName("description")
    override var description: String = ""
) : Parcelable, DataProcessing {

    override var illustrations: List<String>? = null
    override var descriptionLegal: String? = null
    override val iabId: String? = null

    @Suppress("EmptyMethod")
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
        out.writeString(this.description)
    }

    class ParcelCreator : Parcelable.Creator<DataCategory> {
        override fun createFromParcel(parcel: Parcel): DataCategory {
            // Reads the strings in the same order writeToParcel wrote them: id, name, description.
            // Each `!!` throws if that string was read back as null.
            return DataCategory(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DataCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataCategory> = ParcelCreator()
    }
}
