package se.synenia.prenly.domain.model

/**
 * The user's favorite title ids after a favorites transfer.
 */
data class TransferredFavorites(val titleIds: List<Int>)
