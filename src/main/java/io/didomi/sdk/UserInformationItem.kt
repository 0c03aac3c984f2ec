/*
 * Models the rows of a user-information list as a sealed hierarchy, each subtype with a default
 * typeId from 1 to 8. itemId defaults to typeId, so two rows of the same kind share an id.
 * SectionItem and VendorItem override this by hashing their text. Each subtype also overrides
 * toString with its own label.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor

internal sealed class UserInformationItem {

    /**
     * These are only defaults and can be replaced at construction, so typeId is not fixed per
     * subtype.
     */
    abstract val typeId: Int

    open val itemId: Long
        get() = typeId.toLong()

    data class HeaderItem(override val typeId: Int = 1) : UserInformationItem() {

        override fun toString(): String = "Header(typeId=$typeId)"
    }

    data class TitleItem(val text: String, override val typeId: Int = 2) : UserInformationItem() {

        override fun toString(): String = "Title(text=$text, typeId=$typeId)"
    }

    data class DescriptionItem(val text: String, override val typeId: Int = 3) : UserInformationItem() {

        override fun toString(): String = "Description(text=$text, typeId=$typeId)"
    }

    /**
     * The hash is offset by the default typeId, so a text whose hashCode is 10 gets id 14. The Int
     * sum wraps past Int.MAX_VALUE before widening to Long.
     */
    data class SectionItem(
        val text: String,
        override val typeId: Int = 4
    ) : UserInformationItem() {

        // Stable id derived from the section text
        override val itemId: Long
            get() = (text.hashCode() + 4).toLong()

        override fun toString(): String = "Section(text=$text, typeId=$typeId)"
    }

    data class AccessibleTextItem(
        val accessibility: Accessibility,
        val text: String,
        override val typeId: Int = 5
    ) : UserInformationItem() {

        override fun toString(): String =
            "UserInformation(accessibility=$accessibility, text=$text, typeId=$typeId)"
    }

    data class BulkItem(
        val accessibility: Accessibility,
        val title: String,
        val status: String,
        val isChecked: Boolean,
        override val typeId: Int = 6
    ) : UserInformationItem() {

        override fun toString(): String =
            "Bulk(accessibility=$accessibility, title=$title, status=$status, isChecked=$isChecked, typeId=$typeId)"
    }

    /**
     * Two vendor rows with the same title get the same itemId, whatever their vendor objects.
     */
    data class VendorItem(
        val accessibility: Accessibility,
        val vendor: InternalVendor,
        val hasState: Boolean,
        val title: String,
        val status: String,
        val isChecked: Boolean,
        val isIAB: Boolean,
        override val typeId: Int = 7
    ) : UserInformationItem() {

        // Stable id derived from the vendor title
        override val itemId: Long
            get() = (title.hashCode() + 7).toLong()

        override fun toString(): String =
            "Vendor(accessibility=$accessibility, vendor=$vendor, hasState=$hasState, title=$title, " +
                "status=$status, isChecked=$isChecked, isIAB=$isIAB, typeId=$typeId)"
    }

    data class FooterItem(override val typeId: Int = 8) : UserInformationItem() {

        override fun toString(): String = "Footer(typeId=$typeId)"
    }
}
