@file:JvmName("Dimensions")

package unnamed

/** A flag as a dimension value: "1" or "0". */
fun boolToBit(value: Boolean): String = if (value) "1" else "0"

/** Puts [value] under [key] unless it is null, so an absent dimension is left out rather than sent empty. */
fun putIfNotNull(map: MutableMap<Int, String>, key: Int, value: String?) {
    if (value != null) map[key] = value
}
