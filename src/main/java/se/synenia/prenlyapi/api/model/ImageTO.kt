/*
 * Gives images a common width and height and lets Jackson pick the concrete class from image_type.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The value prenly_with_checksum yields ImagePrenlyTO and image_external yields ImageExternalTO.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "image_type")
@JsonSubTypes(
        JsonSubTypes.Type(value = ImagePrenlyTO::class, name = "prenly_with_checksum"),
        JsonSubTypes.Type(value = ImageExternalTO::class, name = "image_external"))
interface ImageTO {
    val width: Int
    val height: Int
}
