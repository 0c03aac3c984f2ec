/*
 * A header row whose id is itemId. When omitted, dataId is 0, autoFocusOnCreate is false,
 * headerRole is Header and skipAnimation is false, and @JvmOverloads gives Java callers matching
 * shorter constructors.
 */
package se.synenia.media.reader.screens.adapter.items

data class HeaderArchiveItem @JvmOverloads constructor(
    val headerString: String,
    private val itemId: Long,
    val dataId: Long = 0,
    val autoFocusOnCreate: Boolean = false,
    val headerRole: HeaderRole = HeaderRole.Header,
    val skipAnimation: Boolean = false,
) : PublicationPreviewAdapterItem {

    override val id: Long
        get() = itemId
}
