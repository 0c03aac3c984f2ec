package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Issues of one or more titles: the response of the latest, collection, carousel and historical
 * issue calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class IssueListTO
