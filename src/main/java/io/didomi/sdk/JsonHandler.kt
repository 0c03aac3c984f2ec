package io.didomi.sdk

import org.json.JSONObject

/**
 * Should be implemented by parser responsible to parse a specific json object
 */
internal interface JsonHandler : MarkerType {
    fun handleJson(jsonObject: JSONObject?)
    /**
     * The vararg form takes non-null objects, unlike handleJson, which accepts null.
     */
    fun handleJsonObjects(vararg jsonObjects: JSONObject)
}
