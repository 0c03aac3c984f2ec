/*
 * Models each row of the purposes screens as a subtype carrying its view type and a stable id for
 * list adapters. Rows with no per-instance data use their view type as id, so every Header has id
 * 0 and every Footer has id 12. Rows tied to content add the type to a hash of a title or id, and
 * a Divider takes its identity hash, so each Divider instance gets its own id.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

/**
 * A row of the purposes screens' lists. [typeId] is the row's view type; [id] its stable id.
 */
internal sealed class PageModel {
    abstract val typeId: Int
    /**
     * By default the id is the typeId, shared by all rows of that type. Title2, Description, Bulk,
     * AdditionalDataProcessingHeader and SdkStorageDisclosureItem keep this default.
     */
    open val id: Long get() = typeId.toLong()

    class Header(override val typeId: Int = 0) : PageModel()

    class Divider(override val typeId: Int = 1) : PageModel() {
        override val id: Long get() = System.identityHashCode(this).toLong()
    }

    data class Title2(val text: String, override val typeId: Int = 2) : PageModel()

    data class Description(val description: String, override val typeId: Int = 3) : PageModel()

    data class Section(val title: String, override val typeId: Int = 5) : PageModel() {
        /**
         * The hash is converted to Long before adding, so there is no Int overflow. A title
         * hashing to Int.MAX_VALUE gives 2147483652, and the title "A" (hash 65) gives 70.
         */
        override val id: Long get() = title.hashCode().toLong() + typeId
    }

    data class Bulk(
        val accessibility: Accessibility,
        val actionDescription: String,
        val stateDescription: String,
        val isChecked: Boolean,
        override val typeId: Int = 6
    ) : PageModel()

    data class Category(
        val accessibility: Accessibility,
        val category: PurposeCategory,
        val name: String,
        val requiredText: String,
        val isRequired: Boolean,
        val isChecked: Boolean,
        override val typeId: Int = 7
    ) : PageModel() {
        override val id: Long get() = category.id.hashCode().toLong() + typeId
    }

    data class Purpose(
        val accessibility: Accessibility,
        val purpose: InternalPurpose,
        val name: String,
        val statusText: String,
        val isChecked: Boolean,
        override val typeId: Int = 8
    ) : PageModel() {
        override val id: Long get() = purpose.id.hashCode().toLong() + typeId
    }

    data class AdditionalDataProcessingHeader(val description: String, override val typeId: Int = 9) : PageModel()

    data class AdditionalDataProcessingItem(
        val accessibility: Accessibility,
        val title: String,
        val position: Int,
        val model: DataProcessing,
        override val typeId: Int = 10
    ) : PageModel() {
        override val id: Long get() = title.hashCode().toLong() + typeId
    }

    data class SdkStorageDisclosureItem(
        val accessibility: Accessibility,
        val title: String,
        override val typeId: Int = 11
    ) : PageModel()

    class Footer(override val typeId: Int = 12) : PageModel()
}
