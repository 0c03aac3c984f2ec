package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Contain width and height info for an Ad
 */
@JsonPropertyOrder("width", "height")
@JsonFormat(shape = JsonFormat.Shape.ARRAY)
data class AdSize(
        val width: Int,
        val height: Int
)
