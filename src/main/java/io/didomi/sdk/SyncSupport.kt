package io.didomi.sdk

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.user.sync.model.ResponseToken

internal typealias SyncParameters = SyncParams

/** A sync response the SDK could not read. */
internal class ResponseParsingException(cause: Throwable) : Exception(cause)

/** True when the configuration and the last sync date say no sync is due. */
internal fun shouldSkipSync(syncConfiguration: SyncConfiguration, parameters: SyncParameters): Boolean =
    !syncConfiguration.shouldSync(parameters)

/** True when the server's consent is older than the configuration allows, so it must be collected again. */
internal fun needsSync(token: ResponseToken, appConfiguration: AppConfiguration): Boolean {
    val updated = DateUtils.parseIso(token.updated) ?: return false
    return ConsentExpiryChecker.isConsentExpired(updated, false, appConfiguration)
}
