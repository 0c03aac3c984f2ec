/*
 * Builds a DcsUser from user authentication parameters. It copies the shared fields and takes the
 * digest and salt only from hash parameters, and the initialization vector only from encryption
 * parameters.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams

/**
 * Fields that belong to the other subtype are passed as null.
 */
internal fun UserAuthParams.toDcsUser(): DcsUser {
    return DcsUser(
        this.id,
        this.algorithm,
        this.secretId,
        (this as? UserAuthWithHashParams)?.digest,
        (this as? UserAuthWithHashParams)?.salt,
        this.expiration,
        (this as? UserAuthWithEncryptionParams)?.initializationVector
    )
}
