/*
 * Holds the sign-in data for one main user plus an optional array of synchronized users, adding
 * that array and a main-storage flag to the single-user parameters. A data class compares array
 * properties by reference, so equals and hashCode are written by hand to compare and hash the
 * array by content. The extra constructor takes a List and turns it into an array.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams

@Keep
data class DidomiMultiUserParameters @JvmOverloads constructor(
    override val userAuth: UserAuth,
    override val dcsUserAuth: UserAuthParams? = null,
    val synchronizedUsers: Array<UserAuthParams>? = null,
    override val activity: FragmentActivity? = null,
    override val isUnderage: Boolean? = null,
    val overrideMainStorage: Boolean = true
) : DidomiUserParameters(userAuth, dcsUserAuth, activity, isUnderage) {
    /**
     * The List form copies the list into an array with toTypedArray and does not pass
     * overrideMainStorage, so it stays at its default of true.
     */
    constructor(
        userAuth: UserAuth,
        dcsUserAuth: UserAuthParams? = null,
        synchronizedUsers: List<UserAuthParams>,
        activity: FragmentActivity? = null,
        isUnderage: Boolean? = null
    ) : this(userAuth, dcsUserAuth, synchronizedUsers.toTypedArray(), activity, isUnderage)

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass and fails here, and so does any object of a
        // different runtime class.
        if (javaClass != other?.javaClass) return false

        other as DidomiMultiUserParameters

        if (userAuth != other.userAuth) return false
        if (dcsUserAuth != other.dcsUserAuth) return false
        // Two null arrays match, but a null array never matches a non-null one, even an empty one.
        if (synchronizedUsers != null) {
            if (other.synchronizedUsers == null) return false
            if (!synchronizedUsers.contentEquals(other.synchronizedUsers)) return false
        } else if (other.synchronizedUsers != null) return false
        if (activity != other.activity) return false
        if (isUnderage != other.isUnderage) return false
        return overrideMainStorage == other.overrideMainStorage
    }

    override fun hashCode(): Int {
        var result = userAuth.hashCode()
        result = 31 * result + (dcsUserAuth?.hashCode() ?: 0)
        // contentHashCode keeps hashing in line with contentEquals in equals, so equal instances
        // hash alike; a null array adds 0.
        result = 31 * result + (synchronizedUsers?.contentHashCode() ?: 0)
        result = 31 * result + (activity?.hashCode() ?: 0)
        result = 31 * result + (isUnderage?.hashCode() ?: 0)
        result = 31 * result + overrideMainStorage.hashCode()
        return result
    }
}
