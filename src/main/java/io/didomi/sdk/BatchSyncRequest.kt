package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.BatchRequestUser
import io.didomi.sdk.user.sync.model.BatchSyncRequest
import io.didomi.sdk.user.sync.model.RequestSource

/**
 * One request covers every entry in users, all sharing one source and the given regulation.
 */
fun MultiUserSyncParams.toBatchSyncRequest(regulation: String) =
    BatchSyncRequest(
        source = toRequestSource(),
        regulation = regulation,
        users = toBatchRequestUsers()
    )

private fun MultiUserSyncParams.toBatchRequestUsers() =
    users.map { userParams ->
        with(userParams.userAuth) {
            // id is always set. Fields the concrete auth type lacks stay null: algorithm, secretId
            // and expiration need UserAuthParams, salt and digest need UserAuthWithHashParams, and
            // iv needs UserAuthWithEncryptionParams.
            BatchRequestUser(
                id = id,
                algorithm = (this as? UserAuthParams)?.algorithm,
                secretId = (this as? UserAuthParams)?.secretId,
                salt = (this as? UserAuthWithHashParams)?.salt,
                digest = (this as? UserAuthWithHashParams)?.digest,
                expiration = (this as? UserAuthParams)?.expiration,
                iv = (this as? UserAuthWithEncryptionParams)?.initializationVector
            )
        }
    }

/**
 * The last RequestSource argument is passed by position as null.
 */
private fun MultiUserSyncParams.toRequestSource() =
    RequestSource(
        domain = domain,
        apiKey = apiKey,
        sdkVersion = sdkVersion,
        sourceType = sourceType,
        null
    )
