package se.synenia.prenly.domain.model.startpage.banner

/**
 * appId is the Android application id of the app to open.
 */
data class BannerTargetAppData(val appId: String)
