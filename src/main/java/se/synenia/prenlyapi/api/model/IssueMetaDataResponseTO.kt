package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Metadata of one issue.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class IssueMetaDataResponseTO
