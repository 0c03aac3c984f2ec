package io.didomi.sdk

import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the state of the auth user for the SDK.
 */
@Singleton
internal class UserState @Inject constructor() {

    /**
     * The current user auth hash string.
     */
    var userAuthKey: String? = null
        private set

    /**
     * The current user auth model.
     */
    var user: UserAuth? = null
        set(value) {
            field = value
            // userAuthKey has a private setter and changes only here, so it always matches the
            // current user, or null.
            userAuthKey = value?.toHashString()
        }

    /**
     * The current user auth parameters.
     */
    var userAuthParams: UserAuthParams? = null
        private set

    /**
     * The current consent flag.
     */
    var isConsentFlag = false
        private set

    /**
     * The current underage flag.
     */
    var underage: Boolean? = null
        private set

    /**
     * The current array of user auth parameters.
     */
    var userAuthParamsArray: Array<UserAuthParams>? = null
        private set

    /**
     * Current temporal copy of the user parameters, stored from a previous user parameters set.
     * It may be used to revert the user parameters to a previous state.
     */
    private var savedUser: TempUserParameters? = null

    /**
     * Setter for the [userAuthParams] field.
     */
    fun setUserAuthParams(value: UserAuthParams?) {
        this.userAuthParams = value
    }

    /**
     * Setter for the [underage] field.
     */
    fun setUnderage(value: Boolean?) {
        this.underage = value
    }

    /**
     * Setter for the [isConsentFlag] field.
     */
    fun setConsentFlag(value: Boolean) {
        this.isConsentFlag = value
    }

    /**
     * Setter for the [userAuthParamsArray] field.
     */
    fun setUserAuthParamsArray(value: Array<UserAuthParams>?) {
        this.userAuthParamsArray = value
    }

    /**
     * Set the user with custom auth.
     */
    fun setUserFromAuth(userAuth: UserAuth) {
        setUserAuthParams(null)
        setUnderage(false)
        setConsentFlag(false)
        // Assigned last so userAuthKey is recomputed after the other fields are reset.
        user = userAuth
    }

    /**
     * Set the user with [DidomiUserParameters].
     */
    fun setUserParameters(userParameters: DidomiUserParameters) {
        setUnderage(false)
        setUserAuthParams(userParameters.dcsUserAuth)
        user = userParameters.userAuth
        // A null isUnderage counts as false. The consent flag carries the underage value while
        // underage itself stays false.
        if (userParameters.isUnderage == true) {
            setConsentFlag(true)
        } else {
            setConsentFlag(false)
        }
    }

    /**
     * Reset the user.
     */
    fun reset() {
        user = null
        setUserAuthParams(null)
        setConsentFlag(false)
        setUnderage(null)
        userAuthParamsArray = null
        savedUser = null
    }

    /**
     * Backup current user parameters.
     */
    fun saveCurrentUser() {
        // The snapshot leaves out userAuthParamsArray, so reverting does not restore it.
        savedUser = TempUserParameters(userAuthParams, underage, user, isConsentFlag)
        Log.d("saveCurrentUser: $savedUser")
    }

    /**
     * Restore the user parameters to the previous state.
     */
    fun revertUser() {
        savedUser?.let {
            Log.d("revertUser: $it")
            setUserAuthParams(it.dcsUserAuth)
            // The saved overrideMainStorage holds the previous isConsentFlag value.
            setConsentFlag(it.overrideMainStorage == true)
            user = it.userAuth
            setUnderage(it.userIsUnderage)
        }
        // Cleared even when nothing was saved, so a revert can be applied only once per save.
        savedUser = null
    }
}
