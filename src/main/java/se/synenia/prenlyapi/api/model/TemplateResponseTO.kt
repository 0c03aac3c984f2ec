package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * A title's templates, asked for by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TemplateResponseTO
