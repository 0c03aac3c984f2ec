package unnamed

import java.util.UUID

/** Random ids for preview data. */
object uo7 {
    fun c(): String = UUID.randomUUID().toString()
}
