package unnamed

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.datatype.joda.JodaModule
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/** The Jackson mapper for the server's JSON: Kotlin and Joda types; unknown properties and enum values tolerated. */
object MapperProvider {
    private val mapper: ObjectMapper by lazy {
        jacksonObjectMapper()
            .registerModule(JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true)
    }

    @JvmStatic
    fun get(): ObjectMapper = mapper
}
