/*
 * Models the rows of a toggle list: a header, a bulk toggle, vendor rows and alphabetical index
 * rows. Each row has a type id and a stable long id. Header and Bulk use their type id, 0 and 1,
 * as the long id. Vendor and Index rows derive their ids from a position that must be set after
 * creation.
 */
package io.didomi.sdk

import android.text.Spanned
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

internal sealed class ToggleItem {
    /**
     * By default the stable id is the type id.
     */
    open val idLong
        get() = typeId.toLong()
    abstract val typeId: Int
    abstract val isSelectable: Boolean

    data class Header(
        val title: String,
        val description: Spanned?,
        val userInfoButtonAccessibility: Accessibility,
        val userInfoButtonLabel: String,
        override var typeId: Int = 0
    ) : ToggleItem() {
        override val isSelectable: Boolean
            get() = true

        companion object
    }

    abstract class PositionedItem : ToggleItem() {
        /**
         * This stays -1 until the owner assigns a list position, and idLong for vendors and
         * indexes depends on it.
         */
        var position = -1
    }

    data class Bulk(
        val title: String,
        val accessibilityLabel: String?,
        val accessibilityActionDescription: List<String>,
        val accessibilityStateDescription: List<String>,
        val accessibilityAnnounceStateLabel: String?,
        var hasMiddleState: Boolean,
        var state: DidomiToggle.State,
        override var typeId: Int = 1
    ) : ToggleItem() {
        override val isSelectable: Boolean
            get() = true

        companion object
    }

    data class Vendor(
        val vendor: InternalVendor,
        val accessibilityActionDescription: String?,
        val accessibilityStateActionDescription: List<String>,
        val accessibilityStateDescription: List<String>,
        var hasBulkAction: Boolean,
        var shouldBeEnabledByDefault: Boolean = false,
        var canShowDetails: Boolean = false,
        var detailedInfo: DetailedInfo? = null,
        override var typeId: Int = 2
    ) : PositionedItem() {
        override val isSelectable: Boolean = false

        /**
         * Vendor at position 0 gets id 2 and position 5 gets id 7, which keeps vendor ids away
         * from the header id 0.
         */
        override val idLong: Long
            get() = position + 2L

        data class DetailedInfo(
            val title: CharSequence,
            val accessibilityTitle: String,
            var state: DidomiToggle.State?,
            var hasMiddleState: Boolean
        )

        companion object
    }

    data class Index(
        val title: Char,
        override var typeId: Int = 3
    ) : PositionedItem() {
        /**
         * Negating the sum keeps index ids negative for non-negative positions. For 'A' (hash 65)
         * at position 4, the id is -(4 + 3 + 65) = -72.
         */
        override val idLong: Long
            get() = -(position + 3L + title.hashCode())

        var isHidden: Boolean = false

        /**
         * An index row counts as selectable only while it is hidden.
         */
        override val isSelectable: Boolean
            get() = isHidden

        companion object
    }
}
