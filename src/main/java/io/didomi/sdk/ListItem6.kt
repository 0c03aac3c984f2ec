/*
 * Defines the closed set of rows for a vendor additional-info list. Each row carries a fixed type
 * id from 1 to 4. By default that type id is also the row's id, and Description rows mix their
 * title into it.
 */
package io.didomi.sdk

internal sealed class TVVendorAdditionalInfoItem {
    abstract val typeId: Int
    /**
     * By default the id equals the type id, so every Header, Title or Footer row of one type
     * shares a single id.
     */
    open val id: Long
        get() = typeId.toLong()

    data class Header(override val typeId: Int = TYPE_ID) : TVVendorAdditionalInfoItem() {
        companion object {
            const val TYPE_ID = 1
        }
    }

    data class Title(val title: String, val subtitle: String, val isIAB: Boolean, override val typeId: Int = TYPE_ID) : TVVendorAdditionalInfoItem() {
        companion object {
            const val TYPE_ID = 2
        }
    }

    data class Description(val title: String, val description: String? = null, override val typeId: Int = TYPE_ID) : TVVendorAdditionalInfoItem() {
        companion object {
            const val TYPE_ID = 3
        }

        /**
         * Adds the title's hash to the type id so descriptions with different titles usually get
         * different ids. For example, a title hash of 10 gives id 3 + 10 = 13, and a negative hash
         * can give a negative id.
         */
        override val id: Long
            get() = super.id + title.hashCode().toLong()
    }

    data class Footer(override val typeId: Int = TYPE_ID) : TVVendorAdditionalInfoItem() {
        companion object {
            const val TYPE_ID = 4
        }
    }
}
