/*
 * Maps SyncParameters into a SyncRequest body. It holds a source block and a user block, which
 * carries the main user auth, any synchronized user auths, the consent token and the single
 * regulation. Only toSyncRequest is visible outside the file.
 */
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
    key = apiKey,
    version = sdkVersion,
    type = sourceType,
    billable = if (billable == false) null else billable
)

internal fun SyncParameters.toSyncRequest(regulation: String) = SyncRequest(
    source = toRequestSource(),
    user = toRequestUser(regulation = regulation)
)

private fun SyncParameters.toRequestToken() = RequestToken(
    created = DateUtils.formatIso(created).orEmpty(),
    updated = DateUtils.formatIso(updated).orEmpty(),
    consentPurposes = consentPurposes,
    liPurposes = liPurposes,
    consentVendors = consentVendors,
    liVendors = liVendors
)

/**
 * A null auth list yields null. Salt and digest are set only for hash params, and the
 * initialization vector only for encryption params.
 */
private fun SyncParameters.toSynchronizedUsers() = synchronizedUserAuths?.map {
    RequestSynchronizedUser(
        organizationUserId = it.id,
        organizationUserIdAlgorithm = it.algorithm,
        organizationUserIdSid = it.secretId,
        organizationUserIdSalt = if (it is UserAuthWithHashParams) it.salt else null,
        organizationUserIdDigest = if (it is UserAuthWithHashParams) it.digest else null,
        organizationUserIdExp = it.expiration,
        organizationUserIdIv = if (it is UserAuthWithEncryptionParams) {
            it.initializationVector
        } else null
    )
}

private fun SyncParameters.toRequestUser(regulation: String) = RequestUser(
    id = deviceId,
    organizationUserId = userAuth?.id ?: "",
    organizationUserIdAlgorithm = (userAuth as? UserAuthParams)?.algorithm,
    organizationUserIdSid = (userAuth as? UserAuthParams)?.secretId,
    organizationUserIdExp = (userAuth as? UserAuthParams)?.expiration,
    organizationUserIdSalt = (userAuth as? UserAuthWithHashParams)?.salt,
    organizationUserIdDigest = (userAuth as? UserAuthWithHashParams)?.digest,
    organizationUserIdIv = (userAuth as? UserAuthWithEncryptionParams)?.initializationVector,
    synchronizedUsers = toSynchronizedUsers(),
    agent = agent,
    token = toRequestToken(),
    tcfcs = tcfcs,
    tcfv = tcfv,
    lastSync = DateUtils.formatIso(lastSyncDate),
    regs = setOf(regulation)
)
