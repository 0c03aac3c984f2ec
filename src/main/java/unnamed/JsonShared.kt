package unnamed

import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.serialization.getDefaultJson

/** The app's shared Json configuration. */
val Json.Default.shared: Json
    get() = getDefaultJson()
