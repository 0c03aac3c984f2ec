/*
 * Describes a purpose category tree that Gson fills from the JSON keys in the SerializedName
 * annotations, where each node holds two localized string maps and a list of nested child
 * categories. The category is also Parcelable. writeToParcel writes the fields in a fixed order,
 * with a count before each map and before the child list, and writes each child recursively.
 * CREATOR reads the values back in that same order. The nested Type enum turns the raw type string
 * into a case with a case-insensitive match.
 */
package io.didomi.sdk.purpose.common.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Locale

@Keep
data class PurposeCategory(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("purposeId")
    val purposeId: String = "",

    @SerializedName("icon")
    val icon: String = "",

    @SerializedName("type")
    internal val typeAsString: String = "",

    @SerializedName("name")
    val name: Map<String, String> = emptyMap(),

    @SerializedName("description")
    val description: Map<String, String> = emptyMap(),

    @SerializedName("children")
    val children: List<PurposeCategory> = mutableListOf()
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PurposeCategory> = object : Parcelable.Creator<PurposeCategory> {
            override fun createFromParcel(parcel: Parcel): PurposeCategory {
                // The reads must follow the write order exactly: four strings, then the name count
                // and pairs, then the description count and pairs, then the child count and
                // children. Any string written as null makes the !! assertions throw.
                return PurposeCategory(
                    id = parcel.readString()!!,
                    purposeId = parcel.readString()!!,
                    icon = parcel.readString()!!,
                    typeAsString = parcel.readString()!!,
                    name = mutableMapOf<String, String>().apply {
                        repeat(parcel.readInt()) {
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    },
                    description = mutableMapOf<String, String>().apply {
                        repeat(parcel.readInt()) {
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    },
                    children = mutableListOf<PurposeCategory>().apply {
                        repeat(parcel.readInt()) {
                            // The recursive call mirrors the recursive write, so nesting at any
                            // depth is rebuilt.
                            add(CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<PurposeCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(purposeId)
            writeString(icon)
            writeString(typeAsString)

            // The size prefix tells the reader how many pairs follow. For example, a map with two
            // entries writes 2 and then four strings.
            writeInt(name.size)
            name.forEach { entry ->
                writeString(entry.key)
                writeString(entry.value)
            }

            writeInt(description.size)
            description.forEach { entry ->
                writeString(entry.key)
                writeString(entry.value)
            }

            writeInt(children.size)
            children.forEach {
                // Each child is written inline into the same parcel, so all of its data comes
                // before the next sibling.
                it.writeToParcel(this, flags)
            }
        }
    }

    @Keep
    enum class Type(val value: String) {

        Unknown(""),
        Purpose("purpose"),
        Category("category");

        companion object {
            /**
             * Locale.ENGLISH keeps the lowercasing the same on every device, so "PURPOSE" still
             * matches Purpose. Any other value, including an empty string, gives Unknown.
             */
            fun fromValue(value: kotlin.String): Type {
                return when (value.lowercase(Locale.ENGLISH)) {
                    Purpose.value -> Purpose
                    Category.value -> Category
                    else -> Unknown
                }
            }
        }
    }
}
