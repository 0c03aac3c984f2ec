package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Interface used to provide info for an Ad.
 * For a reference implementation, see [StartpageAd].
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes(
        JsonSubTypes.Type(value = StartpageAd::class, name = "startpage"))
/**
 * Jackson reads "type" to pick the subclass; only "startpage" is mapped here.
 */
interface Ad
