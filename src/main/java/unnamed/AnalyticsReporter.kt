/*
 * Defines the contract an analytics backend implements and the value types it receives. Consent
 * arrives through setupConsent and setConsentReport, and each event arrives through its own log
 * method with its own params class. Data about the user is pulled from a ConfigProvider rather
 * than passed with each event. The params classes hold only dimension-numbered fields, so a
 * reporter maps each number to its backend. The fields are @JvmField, so Java callers read them as
 * plain fields without getters.
 */
package unnamed

/**
 * One analytics backend; Analytics passes each event to every reporter it started. The *Params
 * classes carry an event's custom dimensions under the numbers a reporter sends them by (2/3 title
 * id/name, 4/5/6 issue id/name/date, 9/10/11 article id/title/section, 27-30 podcast, 32 playback
 * position, 34 item length, 35 listened seconds, 36/37 external audio id/title); null ones are left out.
 */
interface AnalyticsReporter {
    /**
     * Takes and returns nothing; what it does is left to each implementing reporter.
     */
    fun dispatch()
    /**
     * Two separate cookie grants, the analytics one and the preferences one; GlobalEventData ties
     * the second to sending the user id and customer number.
     */
    fun setupConsent(analyticsCookieGiven: Boolean, analyticsPreferencesCookieGiven: Boolean)
    /**
     * Accepts null, so a reporter must handle having no report at all as well as a report whose
     * fields are null.
     */
    fun setConsentReport(consentReport: ConsentReport?)
    fun logAppOpen(appOpenParams: AppOpenParams)
    /**
     * Start and stop come as a pair; the stop params repeat every start field and add dimension35,
     * the listened seconds.
     */
    fun logArticleAudioStart(articleAudioStartParams: ArticleAudioStartParams)
    fun logArticleAudioStop(articleAudioStopParams: ArticleAudioStopParams)
    fun logArticleOpen(articleOpenParams: ArticleOpenParams)
    fun logArticleShare(articleShareParams: ArticleShareParams)
    fun logArticleView(articleViewParams: ArticleViewParams)
    fun logBannerClick(bannerClickParams: BannerClickParams)
    /**
     * External audio carries no title or issue dimensions, only 36/37 plus position, length and,
     * on stop, listened seconds.
     */
    fun logExternalAudioStart(externalAudioStartParams: ExternalAudioStartParams)
    fun logExternalAudioStop(externalAudioStopParams: ExternalAudioStopParams)
    /**
     * Added and removed both take FavoriteChangedParams, so only the method called tells the two
     * events apart.
     */
    fun logFavoriteAdded(favoriteChangedParams: FavoriteChangedParams)
    fun logFavoriteRemoved(favoriteChangedParams: FavoriteChangedParams)
    fun logPodcastEpisodeStart(podcastEpisodeStartParams: PodcastEpisodeStartParams)
    fun logPodcastEpisodeStop(podcastEpisodeStopParams: PodcastEpisodeStopParams)
    fun logPublicationOpen(publicationOpenParams: PublicationOpenParams)
    fun logPushNotificationOpen(pushNotificationOpenParams: PushNotificationOpenParams)
    /**
     * Click and view take params of identical shape, so the same values can build either one.
     */
    fun logReplicaBoxLinkClick(replicaBoxLinkClickParams: ReplicaBoxLinkClickParams)
    fun logReplicaBoxLinkView(replicaBoxLinkViewParams: ReplicaBoxLinkViewParams)
    fun logReplicaPageOpen(replicaPageOpenParams: ReplicaPageOpenParams)
    fun logReplicaPagesView(replicaPagesViewParams: ReplicaPagesViewParams)
    fun logReplicaSpreadShare(replicaSpreadShareParams: ReplicaSpreadShareParams)
    fun logTitleOpen(titleOpenParams: TitleOpenParams)
    /**
     * TitlesOverviewOpenParams is a singleton with no fields, so every call passes the same
     * object.
     */
    fun logTitlesOverviewOpen(titlesOverviewOpenParams: TitlesOverviewOpenParams)
}

/** dimension15: whether the user is logged in when the app opens. */
data class AppOpenParams(@JvmField val dimension15: Boolean)

/**
 * Among the strings only dimension4 (issue id) and dimension9 (article id) are required;
 * dimension32 is a required Int position, and dimension34 is a nullable length.
 */
data class ArticleAudioStartParams(
    @JvmField val dimension2: String?, @JvmField val dimension3: String?, @JvmField val dimension4: String,
    @JvmField val dimension5: String?, @JvmField val dimension6: String?, @JvmField val dimension9: String,
    @JvmField val dimension10: String?, @JvmField val dimension11: String?,
    @JvmField val dimension32: Int, @JvmField val dimension34: Int?
)

/**
 * Same fields as ArticleAudioStartParams plus dimension35, the required count of listened seconds.
 */
data class ArticleAudioStopParams(
    @JvmField val dimension2: String?, @JvmField val dimension3: String?, @JvmField val dimension4: String,
    @JvmField val dimension5: String?, @JvmField val dimension6: String?, @JvmField val dimension9: String,
    @JvmField val dimension10: String?, @JvmField val dimension11: String?,
    @JvmField val dimension32: Int, @JvmField val dimension34: Int?, @JvmField val dimension35: Int
)

/**
 * Unlike the audio params, most strings are required here; only dimension11 (article section) and
 * dimension14 may be null.
 */
data class ArticleOpenParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension9: String,
    @JvmField val dimension10: String, @JvmField val dimension11: String?, @JvmField val dimension13: String,
    @JvmField val dimension14: String?
)

/**
 * Field for field the same shape as ArticleOpenParams, so one set of values can build either.
 */
data class ArticleShareParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension9: String,
    @JvmField val dimension10: String, @JvmField val dimension11: String?, @JvmField val dimension13: String,
    @JvmField val dimension14: String?
)

/**
 * Shares dimensions 2 to 11 and 13 with ArticleOpenParams, but drops 14 and adds a nullable
 * dimension12, an Int dimension31 and a nullable dimension33.
 */
data class ArticleViewParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension9: String,
    @JvmField val dimension10: String, @JvmField val dimension11: String?, @JvmField val dimension12: String?,
    @JvmField val dimension13: String, @JvmField val dimension31: Int, @JvmField val dimension33: String?
)

/**
 * Both dimensions are required strings; no title or issue ids travel with a banner click.
 */
data class BannerClickParams(@JvmField val dimension14: String, @JvmField val dimension24: String)

/**
 * dimension36, the external audio id, is the only required string; the title in dimension37 may be
 * null.
 */
data class ExternalAudioStartParams(
    @JvmField val dimension36: String, @JvmField val dimension37: String?,
    @JvmField val dimension32: Int, @JvmField val dimension34: Int?
)

data class ExternalAudioStopParams(
    @JvmField val dimension36: String, @JvmField val dimension37: String?,
    @JvmField val dimension32: Int, @JvmField val dimension34: Int?, @JvmField val dimension35: Int
)

/**
 * Title id and name only, both required.
 */
data class FavoriteChangedParams(@JvmField val dimension2: String, @JvmField val dimension3: String)

/**
 * The podcast dimensions 27 to 30 and the issue date in dimension6 are all nullable; the only
 * required field is the position in dimension32.
 */
data class PodcastEpisodeStartParams(
    @JvmField val dimension6: String?, @JvmField val dimension27: String?, @JvmField val dimension28: String?,
    @JvmField val dimension29: String?, @JvmField val dimension30: String?,
    @JvmField val dimension32: Int, @JvmField val dimension34: Int?
)

/**
 * Same fields as PodcastEpisodeStartParams plus the required listened seconds in dimension35.
 */
data class PodcastEpisodeStopParams(
    @JvmField val dimension6: String?, @JvmField val dimension27: String?, @JvmField val dimension28: String?,
    @JvmField val dimension29: String?, @JvmField val dimension30: String?,
    @JvmField val dimension32: Int, @JvmField val dimension34: Int?, @JvmField val dimension35: Int
)

/**
 * Title id and name plus issue id, name and date, dimensions 2 to 6, all required.
 */
data class PublicationOpenParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String
)

/**
 * Four push dimensions, 16 to 19, that the interface comment does not map; only dimension18 may be
 * null.
 */
data class PushNotificationOpenParams(
    @JvmField val dimension16: String, @JvmField val dimension17: String,
    @JvmField val dimension18: String?, @JvmField val dimension19: String
)

/**
 * Title and issue dimensions 2 to 6 plus an Int dimension7, a required dimension14 and a nullable
 * dimension25.
 */
data class ReplicaBoxLinkClickParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension7: Int,
    @JvmField val dimension14: String, @JvmField val dimension25: String?
)

data class ReplicaBoxLinkViewParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension7: Int,
    @JvmField val dimension14: String, @JvmField val dimension25: String?
)

/**
 * Like the box link params, but with a required string dimension8 in place of dimensions 14 and
 * 25.
 */
data class ReplicaPageOpenParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension7: Int,
    @JvmField val dimension8: String
)

/**
 * Drops dimension7 and keeps dimension8; like ArticleViewParams it adds an Int dimension31 and a
 * nullable dimension33, plus a nullable dimension39.
 */
data class ReplicaPagesViewParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension8: String,
    @JvmField val dimension31: Int, @JvmField val dimension33: String?, @JvmField val dimension39: String?
)

/**
 * Seven required String fields, dimensions 2 to 8.
 */
data class ReplicaSpreadShareParams(
    @JvmField val dimension2: String, @JvmField val dimension3: String, @JvmField val dimension4: String,
    @JvmField val dimension5: String, @JvmField val dimension6: String, @JvmField val dimension7: String,
    @JvmField val dimension8: String
)

/**
 * Same two fields as FavoriteChangedParams, title id and name, both required.
 */
data class TitleOpenParams(@JvmField val dimension2: String, @JvmField val dimension3: String)

/** The titles overview's opening carries no dimensions. */
object TitlesOverviewOpenParams

/** What every event carries while preference consent is given: the user id and dimension 20 (the customer number). */
class GlobalEventData(@JvmField val userId: String?, @JvmField val dimension20: String?)

/** Gives a reporter the data of the current user and configuration at each event. */
fun interface ConfigProvider {
    /**
     * Both fields of the result are nullable, so a reporter must handle a missing user id or
     * customer number.
     */
    fun getGlobalEventData(): GlobalEventData
}

/**
 * The consent state a reporter sends along: [services], each consent service's grant, and
 * [consentServices], the app's own purposes; null when the CMP reports none.
 */
class ConsentReport(@JvmField val services: Map<String, Boolean>?, @JvmField val consentServices: ConsentServices?)

/** The app's consent purposes: dimension21 functional, dimension22 analytical, dimension23 marketing. */
data class ConsentServices(
    @JvmField val dimension21: Boolean,
    @JvmField val dimension22: Boolean,
    @JvmField val dimension23: Boolean
)
