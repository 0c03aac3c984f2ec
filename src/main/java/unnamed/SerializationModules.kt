/*
 * Sets up kotlinx.serialization for the stored app configuration: one lazily built module gives
 * each of the five listed polymorphic types a fallback kind, and appConfigStorageJson derives a
 * Json that uses it.
 */
package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import se.synenia.storage.model.appconfig.Auth
import se.synenia.storage.model.appconfig.CmpStorageModel
import se.synenia.storage.model.appconfig.NoAuthModule
import se.synenia.storage.model.appconfig.NoCmp
import se.synenia.storage.model.appconfig.StatisticsModule
import se.synenia.storage.model.appconfig.UnknownStatisticsModule
import se.synenia.storage.model.startpage.StartPagePart
import se.synenia.storage.model.startpage.StartPagePartEmpty
import se.synenia.storage.model.startpage.banner.BannerTarget
import se.synenia.storage.model.startpage.banner.BannerTargetGone

/** Stored kinds whose name this version doesn't know are read as their empty kind. */
object SerializationModules {
    @JvmField
    val module: Lazy<SerializersModule> = lazy {
        SerializersModule {
            // The lambda ignores the class name it receives, so any unregistered name maps to the
            // fallback.
            polymorphicDefaultDeserializer(Auth::class) { NoAuthModule.serializer() }
            polymorphicDefaultDeserializer(CmpStorageModel::class) { NoCmp.serializer() }
            polymorphicDefaultDeserializer(StatisticsModule::class) { UnknownStatisticsModule.serializer() }
            polymorphicDefaultDeserializer(StartPagePart::class) { StartPagePartEmpty.serializer() }
            polymorphicDefaultDeserializer(BannerTarget::class) { BannerTargetGone.serializer() }
        }
    }
}

/** The Json that writes and reads the stored app configuration. */
fun appConfigStorageJson(from: Json): Json = Json(from) {
    // Keys in stored objects that the classes lack are skipped instead of failing the read.
    ignoreUnknownKeys = true
    // Json(from) starts from the given instance's settings, and only these two are overridden.
    serializersModule = SerializationModules.module.value
}
