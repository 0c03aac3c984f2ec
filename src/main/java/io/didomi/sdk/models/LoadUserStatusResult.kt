package io.didomi.sdk.models

import androidx.annotation.Keep

import io.didomi.sdk.user.model.UserAuth

/**
 * The Result object returned after loading a User Status
 */
@Keep
data class LoadUserStatusResult(
    val currentUserStatus: CurrentUserStatus?,
    val userAuth: UserAuth,
    val syncDate: String?,
    val status: Status,
    val error: Error?,
) {

    /**
     * Describes where the status (consent) was loaded from.
     */
    @Keep
    enum class Status(val description: String) {
        /**
         * User status (consent) was loaded from cache
         */
        Cached("User status (consent) was loaded from cache"),

        /**
         * Invalid should be treated as an error, see [LoadUserStatusResult.error] for more details
         */
        Invalid("Invalid - See `error` for more details"),

        /**
         * New User - no consent
         */
        NewUser("New User - no consent"),

        /**
         * User status (consent) was successfully synced
         */
        Synced("User status (consent) was successfully synced"),
    }


    /**
     * Describes the cause of an error such as [Status.Invalid].
     */
    @Keep
    enum class Error(val description: String) {
        /**
         * Multi-Storage is disabled
         */
        MultiStorageDisabled("Multi-Storage disabled"),

        /**
         * Sync is disabled
         */
        SyncDisabled("Sync disabled"),

        /**
         * Sync failed
         */
        SyncFailed("Sync failed"),

        /**
         * DCS signature verification failed
         */
        DcsSignatureFailed("DCS signature failed"),
    }
}
