package se.synenia.prenlyapi.api.model.audio

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The audio of one article.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ArticleAudioTO
