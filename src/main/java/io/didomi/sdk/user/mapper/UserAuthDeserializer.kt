/*
 * Turns stored JSON into a UserAuth or one of its subclasses, chosen by the fields present.
 * Without both algorithm and secretId the result is always a plain UserAuth; with both, the
 * initialization vector wins over the digest.
 */
package io.didomi.sdk.user.mapper

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import java.lang.reflect.Type

/**
 * Reads a stored user authentication as the most specific kind its fields describe: an
 * initialization vector means encryption, a digest a hash, an algorithm plain parameters.
 */
internal class UserAuthDeserializer : JsonDeserializer<UserAuth> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): UserAuth {
        val obj = json.asJsonObject
        // A missing key and an explicit JSON null both give null here.
        fun str(key: String) = obj.get(key)?.takeUnless { it.isJsonNull }?.asString
        // A missing id becomes an empty string instead of failing.
        val id = str("id").orEmpty()
        val algorithm = str("algorithm")
        val secretId = str("secretId")
        val expiration = obj.get("expiration")?.takeUnless { it.isJsonNull }?.asLong
        return when {
            // For example, an object with a digest but no secretId still becomes a plain UserAuth
            // and loses the digest.
            algorithm == null || secretId == null -> UserAuth(id)
            // This check comes before the digest, so an object with both fields becomes an
            // encryption auth and its digest is dropped.
            str("initializationVector") != null ->
                UserAuthWithEncryptionParams(id, algorithm, secretId, str("initializationVector")!!, expiration)
            // The salt stays optional: null when it is absent.
            str("digest") != null -> UserAuthWithHashParams(id, algorithm, secretId, str("digest")!!, str("salt"), expiration)
            else -> UserAuthParams(id, algorithm, secretId, expiration)
        }
    }
}
