/*
 * Converts plain Kotlin values to and from JSON through a JsonElement tree. serialize builds the
 * tree with toJsonElement and hands it to the JSON encoder; deserialize reads a tree and rebuilds
 * values with fromJsonElement. Both helpers recurse through objects and arrays, so nesting is
 * kept.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Writes untyped values (String, Number, Boolean, Map, Iterable, Array, null) as plain JSON; JSON
 * formats only. Decoding gives String, Boolean, Int (Long or Double when the number does not fit),
 * LinkedHashMap, List or null.
 */
object AnySerializer : KSerializer<Any> {
    /**
     * Reuses JsonElement's descriptor because the value is always written and read as one whole
     * element tree.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Any) {
        // encodeJsonElement exists only on JsonEncoder, so any other format fails here before
        // anything is written.
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("AnySerializer supports only JSON")
        jsonEncoder.encodeJsonElement(toJsonElement(value))
    }

    override fun deserialize(decoder: Decoder): Any {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("AnySerializer supports only JSON")
        // A top-level JSON null cannot become a non-null Any, so it throws; nulls inside objects
        // and arrays stay null.
        return fromJsonElement(jsonDecoder.decodeJsonElement())
            ?: throw SerializationException("Unexpected JSON null")
    }

    /**
     * Map keys become text with toString, so keys 1 and "1" both become "1" and the later entry
     * wins.
     */
    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to toJsonElement(item) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        is Array<*> -> JsonArray(value.map { toJsonElement(it) })
        else -> throw SerializationException("Cannot serialize a value of ${value::class}")
    }

    private fun fromJsonElement(element: JsonElement): Any? = when (element) {
        JsonNull -> null
        is JsonPrimitive -> if (element.isString) {
            element.content
        } else {
            // Tried in this order: true stays Boolean, 42 gives Int, 3000000000 overflows Int and
            // gives Long, and 1.5 gives Double. A quoted "42" took the branch above and stays a
            // String.
            element.booleanOrNull ?: element.intOrNull ?: element.longOrNull ?: element.doubleOrNull ?: element.content
        }
        is JsonObject -> element.mapValuesTo(LinkedHashMap()) { fromJsonElement(it.value) }
        is JsonArray -> element.map { fromJsonElement(it) }
    }
}
