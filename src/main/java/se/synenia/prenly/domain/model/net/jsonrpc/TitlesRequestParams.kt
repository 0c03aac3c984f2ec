package se.synenia.prenly.domain.model.net.jsonrpc

/**
 * Parameters of the titles request; the user's preferred title, when set, is sent along.
 */
data class TitlesRequestParams(val preferredTitleId: Int?)
