/*
 * Collects a JSON array's object elements into an array, skipping empty objects; any non-object
 * element makes getJSONObject throw JSONException.
 */
package io.didomi.sdk

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
internal fun JSONArray.toNonEmptyObjects(): Array<JSONObject> {
    return (0 until length()).map { index ->
        getJSONObject(index)
    }.filter {
        it.length() > 0
    }.toTypedArray()
}
