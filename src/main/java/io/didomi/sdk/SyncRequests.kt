package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestSynchronizedUser
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.SyncRequest

private fun SyncParameters.toRequestSource() = RequestSource(
    domain = domain,
    sdkId = apiKey,
    version = sdkVersion,
    sourceType = sourceType,
    billable = if (billable == false) null else billable
)

fun SyncParameters.toSyncRequest(regulation: String) = SyncRequest(
    source = toRequestSource(),
    user = toRequestUser(regulation = regulation)
)

private fun SyncParameters.toRequestToken() = RequestToken(
    creationDate = DateUtils.formatIso(created).orEmpty(),
    updateDate = DateUtils.formatIso(updated).orEmpty(),
    purposes = consentPurposes,
    legitimateInterestPurposes = liPurposes,
    vendors = consentVendors,
    legitimateInterestVendors = liVendors
)

/**
 * Salt and digest come only from hash params, the initialization vector only from encryption
 * params; the rest are null. The list is null when there are no synchronized auths.
 */
private fun SyncParameters.toSynchronizedUsers() = synchronizedUserAuths?.map {
    RequestSynchronizedUser(
        id = it.id,
        algorithm = it.algorithm,
        secretId = it.secretId,
        salt = if (it is UserAuthWithHashParams) it.salt else null,
        digest = if (it is UserAuthWithHashParams) it.digest else null,
        expiration = it.expiration,
        initializationVector = if (it is UserAuthWithEncryptionParams) {
            it.initializationVector
        } else null
    )
}

private fun SyncParameters.toRequestUser(regulation: String) = RequestUser(
    organizationUserId = deviceId,
    id = userAuth?.id ?: "",
    algorithm = (userAuth as? UserAuthParams)?.algorithm,
    secretId = (userAuth as? UserAuthParams)?.secretId,
    expiration = (userAuth as? UserAuthParams)?.expiration,
    salt = (userAuth as? UserAuthWithHashParams)?.salt,
    digest = (userAuth as? UserAuthWithHashParams)?.digest,
    initializationVector = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
    synchronizedUsers = toSynchronizedUsers(),
    agent = agent,
    token = toRequestToken(),
    tcfcs = tcfcs,
    tcfv = tcfv,
    consentDate = DateUtils.formatIso(lastSyncDate),
    regulations = setOf(regulation)
)
