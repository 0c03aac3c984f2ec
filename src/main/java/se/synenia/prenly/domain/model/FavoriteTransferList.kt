package se.synenia.prenly.domain.model

/**
 * Title ids replaced in the catalogue: previousTitleIds[i] is now currentTitleIds[i], so favorites
 * of a previous title can move to its current one.
 */
data class FavoriteTransferList(
    val previousTitleIds: List<Int>,
    val currentTitleIds: List<Int>
)
