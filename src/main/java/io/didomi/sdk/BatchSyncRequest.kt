/*
 * Converts MultiUserSyncParams into a BatchSyncRequest for the given regulation. The source fields
 * become a RequestSource, and each user's auth object is flattened into one BatchRequestUser.
 */
package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.BatchRequestUser
import io.didomi.sdk.user.sync.model.BatchSyncRequest
import io.didomi.sdk.user.sync.model.RequestSource

internal fun MultiUserSyncParams.toBatchSyncRequest(regulation: String) =
    BatchSyncRequest(
        source = toRequestSource(),
        regulation = regulation,
        users = toBatchRequestUsers()
    )

/**
 * Keeps the order and count of users: one BatchRequestUser per entry, and an empty list when there
 * are no users.
 */
private fun MultiUserSyncParams.toBatchRequestUsers() =
    users.map { userParams ->
        with(userParams.userAuth) {
            BatchRequestUser(
                organizationUserId = id,
                organizationUserIdAlgorithm = (this as? UserAuthParams)?.algorithm,
                organizationUserIdSid = (this as? UserAuthParams)?.secretId,
                organizationUserIdSalt = (this as? UserAuthWithHashParams)?.salt,
                organizationUserIdDigest = (this as? UserAuthWithHashParams)?.digest,
                organizationUserIdExp = (this as? UserAuthParams)?.expiration,
                organizationUserIdIv = (this as? UserAuthWithEncryptionParams)?.initializationVector
            )
        }
    }

/**
 * The source is not billable (null).
 */
private fun MultiUserSyncParams.toRequestSource() =
    RequestSource(
        domain = domain,
        key = apiKey,
        version = sdkVersion,
        type = sourceType,
        billable = null
    )
