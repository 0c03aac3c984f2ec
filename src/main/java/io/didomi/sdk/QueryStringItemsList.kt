/*
 * Gson model holding enabled and disabled JsonArrays, written under the keys enabled and disabled.
 */
package io.didomi.sdk

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonArray

internal class QueryStringItemsList(
    @SerializedName("enabled") private val enabledList: JsonArray,
    @SerializedName("disabled") private val disabledList: JsonArray
) {
    /**
     * JsonArray equality compares elements in order, so [a, b] and [b, a] are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryStringItemsList) return false

        if (enabledList != other.enabledList) return false
        if (disabledList != other.disabledList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enabledList.hashCode()
        result = 31 * result + disabledList.hashCode()
        return result
    }

    override fun toString(): String {
        return "QueryStringItemsList(enabledList=$enabledList, disabledList=$disabledList)"
    }
}
