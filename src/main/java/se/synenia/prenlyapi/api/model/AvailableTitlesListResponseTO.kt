package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The titles available to the app, for the user's preferred title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AvailableTitlesListResponseTO
