package se.synenia.media.reader

import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.prenly.domain.model.Spid

/**
 * Gives the authority of an auth module that an app variant ships as a login module of its own.
 * This variant ships no SPiD login module, so SPiD has no authority here.
 */
object AuthModuleFactory {
    @JvmStatic
    fun getCustomAuthority(config: Spid): BaseAuthority? = null
}
