/*
 * Login banner target, a singleton picked when "type" is "login".
 */
package se.synenia.storage.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("login")
object BannerTargetLogin : BannerTarget
