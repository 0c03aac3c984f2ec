/*
 * Extension functions, each a single conversion from a server transfer object to its domain model.
 * Nested values go through shared helpers, chiefly the two toMedia functions for images and media,
 * so each image field maps the same way wherever it appears. Lists are mapped element by element
 * in their original order, and nullable nested objects stay null rather than turning into empty
 * defaults. Some conversions build on others: toIssueCollectionResult reuses toIssueInfos,
 * toStartPageEpisodes reuses toPodcastEpisode and toMe reuses the transfer voucher's toVoucher.
 */
package unnamed

import org.joda.time.DateTime
import se.synenia.media.reader.net.archive.ArchiveSearchResultTO
import se.synenia.prenly.domain.advertising.model.Ad
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.model.ArticleAudioInfo
import se.synenia.prenly.domain.model.Audio
import se.synenia.prenly.domain.model.CustomContent
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Favorites
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData
import se.synenia.prenly.domain.model.IssuePart
import se.synenia.prenly.domain.model.Me
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Teaser
import se.synenia.prenly.domain.model.TemplateInfo
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TitleSharing
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.model.startpage.SelectedIssue
import se.synenia.prenly.domain.model.startpage.StartPageArticle
import se.synenia.prenly.domain.voucher.model.Voucher
import se.synenia.prenlyapi.api.model.AdsResponseTO
import se.synenia.prenlyapi.api.model.ImageExternalTO
import se.synenia.prenlyapi.api.model.ImagePrenlyTO
import se.synenia.prenlyapi.api.model.ImageTO
import se.synenia.prenlyapi.api.model.InterstitialAdsResponseTO
import se.synenia.prenlyapi.api.model.IssueListTO
import se.synenia.prenlyapi.api.model.IssueMetaDataResponseTO
import se.synenia.prenlyapi.api.model.MeTO
import se.synenia.prenlyapi.api.model.MediaTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeTO
import se.synenia.prenlyapi.api.model.PodcastStartPageEpisodeResultTO
import se.synenia.prenlyapi.api.model.PodcastTO
import se.synenia.prenlyapi.api.model.StartpageAd
import se.synenia.prenlyapi.api.model.TemplateResponseTO
import se.synenia.prenlyapi.api.model.TitleTO
import se.synenia.prenlyapi.api.model.TitleTransferListTO
import se.synenia.prenlyapi.api.model.TransferredFavoritesTO
import se.synenia.prenlyapi.api.model.VoucherTO
import se.synenia.prenlyapi.api.model.appconfig.CustomStringTO
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO
import se.synenia.prenlyapi.api.model.startpage.PageSelectedIssueTO
import se.synenia.prenlyapi.api.model.startpage.StartPageArticleDataTO

// The server's transfer objects to the domain models the Repository serves, and back for push
// settings. Stored vouchers keep only code and the millisecond value of access_ends_at.

/** A Prenly image is named by its checksum, an external one by its URL's fingerprint. */
internal fun ImageTO.toMedia(): Media = when (this) {
    is ImagePrenlyTO -> Media(id = checksum, thumbnailId = checksum)
    is ImageExternalTO -> Media(id = urlFingerprint, url = url, thumbnailId = urlFingerprint)
    else -> Media()
}

/**
 * The checksum becomes the id; the url falls back to thumbnailUrl when url is null, so media with
 * only a thumbnail still gets a url, and with both null the url is null.
 */
internal fun MediaTO.toMedia(): Media = Media(id = checksum, url = url ?: thumbnailUrl)

/**
 * Order is kept, and an empty issue list gives an empty result.
 */
internal fun IssueListTO.toIssueInfos(): List<IssueInfo> = issues.map { it.toIssueInfo() }

/**
 * totalCount is the server's figure passed through, not the size of the mapped list.
 */
internal fun IssueListTO.toIssueCollectionResult(): IssueCollectionResult =
    IssueCollectionResult(toIssueInfos(), totalCount)

/**
 * parts and insertIssues stay null when the server omits them, which is distinct from an empty
 * list; each nested thumbnail goes through toMedia like the issue's own.
 */
private fun IssueListTO.IssueTO.toIssueInfo(): IssueInfo = IssueInfo(
    uid = uid,
    titleId = titleId,
    name = name,
    publicationDate = publicationDate,
    thumbnail = thumbnail?.toMedia(),
    parts = parts?.map { IssuePart(it.partId, it.thumbnail?.toMedia()) },
    insertIssues = insertIssues?.map { InsertIssue(it.issueUid, it.titleId, it.publicationDate, it.thumbnail?.toMedia()) }
)

/**
 * Teasers keep only their headline; a missing teaser list stays null.
 */
internal fun IssueMetaDataResponseTO.toIssueMetaData(): IssueMetaData =
    IssueMetaData(issueDescription, issueLabel, articleCount, teasers?.map { Teaser(it.headline) })

/**
 * Arguments are positional, so their order must match Podcast's constructor: swapping two of these
 * string fields would still compile.
 */
internal fun PodcastTO.toPodcast(): Podcast = Podcast(slug, title, description, imageUrl)

/**
 * Named arguments carry the renames, such as audioUrl to audioURL and descriptionHtml to
 * descriptionHTML; audio details exist only when the server sent them.
 */
internal fun PodcastEpisodeTO.toPodcastEpisode(): PodcastEpisode = PodcastEpisode(
    id = id,
    audioURL = audioUrl,
    title = title,
    description = description,
    descriptionHTML = descriptionHtml,
    preview = preview,
    duration = duration,
    date = date,
    audio = audio?.let { Audio(it.bitrate, it.size) },
    imageURL = imageUrl,
    isPlayed = isPlayed,
    isPlayable = isPlayable
)

/**
 * Each entry pairs its podcast's slug, title and cover with the episode.
 */
internal fun PodcastStartPageEpisodeResultTO.toStartPageEpisodes(): List<PodcastStartPageEpisode> = episodes.map {
    // The episode goes through toPodcastEpisode, so start-page episodes map exactly like episode
    // lists.
    PodcastStartPageEpisode(it.podcastSlug, it.podcastTitle, it.podcastCoverImageUrl, it.episode.toPodcastEpisode())
}

/**
 * Issue fields describe the issue the articles come from; each article also carries its own title
 * and issue ids.
 */
internal fun StartPageArticleDataTO.toArticlesComponentData(): ArticlesComponentData = ArticlesComponentData(
    titleId = titleId,
    issueId = issueId,
    issueName = issueName,
    publicationDate = publicationDate,
    articles = articles.map {
        // pageNo becomes pageNumber, and audio keeps only duration and file size.
        StartPageArticle(
            id = it.id,
            titleId = it.titleId,
            issueId = it.issueId,
            headline = it.headline,
            excerpt = it.excerpt,
            pageNumber = it.pageNo,
            sectionName = it.sectionName,
            thumbnail = it.thumbnail?.toMedia(),
            audio = it.audio?.let { audio -> ArticleAudioInfo(audio.duration, audio.fileSize) }
        )
    }
)

internal fun PageSelectedIssueTO.toSelectedIssue(): SelectedIssue =
    SelectedIssue(uid, titleId, name, publicationDate, thumbnail.toMedia())

/**
 * The transfer ads carry no title id, so the caller's titleId is stamped on every ad of the
 * result.
 */
internal fun InterstitialAdsResponseTO.toInterstitialAds(titleId: Int): List<InterstitialAd> = ads.map {
    // Positional, so the portrait and landscape scripts must stay in the constructor's order.
    InterstitialAd(it.id, it.name, it.pages, it.parts, titleId, it.scriptPortrait, it.scriptLandscape)
}

/** Only start page ads are kept; other kinds of ad have no domain model. */
internal fun AdsResponseTO.toAds(): List<Ad> = ads.filterIsInstance<StartpageAd>().map { ad ->
    Ad(ad.uid, ad.script, ad.sizes.map { Ad.AdSize(it.width, it.height) }, ad.position)
}

/**
 * Each template keeps only its name and checksum.
 */
internal fun TemplateResponseTO.toTemplateInfos(): List<TemplateInfo> = templates.map { TemplateInfo(it.name, it.checksum) }

/**
 * Light and dark logos are mapped separately and each stays null when absent, as does sharing.
 */
internal fun TitleTO.toTitle(): Title = Title(
    id = id,
    name = name,
    localeIdentifier = localeIdentifier,
    defaultTemplateId = defaultTemplateId,
    type = type,
    slug = slug,
    description = description,
    sortOrder = sortOrder,
    isUserSearchable = isUserSearchable,
    preselectedInArchive = preselectedInArchive,
    preselectedInAutomaticDownloads = preselectedInAutomaticDownloads,
    isVisibleInArchive = isVisibleInArchive,
    isUserPreferredOption = isUserPreferredOption,
    isVisibleInAutomaticDownloads = isVisibleInAutomaticDownloads,
    isEnabledInTitlePages = isEnabledInTitlePages,
    relativePath = relativePath,
    thumbnail = thumbnail?.toMedia(),
    lightLogo = lightLogo?.toMedia(),
    darkLogo = darkLogo?.toMedia(),
    sharing = sharing?.let { TitleSharing(it.articleSharingEnabled, it.spreadSharingEnabled) }
)

/**
 * Both id lists are passed through unchanged, previous first.
 */
internal fun TitleTransferListTO.toFavoriteTransferList(): FavoriteTransferList =
    FavoriteTransferList(previousTitleIds, currentTitleIds)

internal fun TransferredFavoritesTO.toTransferredFavorites(): TransferredFavorites = TransferredFavorites(titleIds)

/** A hit names its issue only when the server sent both its title and its issue. */
internal fun ArchiveSearchResultTO.toArchiveSearchResult(): ArchiveSearchResult = ArchiveSearchResult(
    searchResults = searchResults.map {
        ArchiveSearchResult.Entry(
            type = it.type,
            headline = it.headline,
            excerpt = it.excerpt,
            issueIdentifier = if (it.title != null && it.issue != null) it.issueIdentifier else null
        )
    },
    totalCount = totalCount
)

/**
 * Topics keep their order; the silent-push title ids and token pass through unchanged.
 */
internal fun PushRegistrationSettingsTO.toPushRegistrationSettings(): PushRegistrationSettings =
    PushRegistrationSettings(enabled, topics.map { PushRegistrationSettings.Topic(it.id, it.name, it.subscribed) }, silentPushTitleIds, token)

/**
 * Field for field the inverse of toPushRegistrationSettings, so settings that are read, changed
 * and sent back keep every topic and the token.
 */
internal fun PushRegistrationSettings.toTO(): PushRegistrationSettingsTO =
    PushRegistrationSettingsTO(enabled, topics.map { PushRegistrationSettingsTO.TopicTO(it.id, it.name, it.subscribed) }, silentPushTitleIds, token)

/**
 * Keys stay unchanged; only the values are converted.
 */
internal fun Map<String, CustomStringTO>.toCustomContents(): Map<String, CustomContent> =
    mapValues { (_, string) -> CustomContent(string.stringType, string.stringValue) }

/**
 * accessEndsAt passes through as the server's value.
 */
internal fun VoucherTO.toVoucher(): Voucher = Voucher(code, accessEndsAt)

/**
 * The stored number becomes a Joda DateTime in the JVM's default time zone.
 */
internal fun se.synenia.storage.model.Voucher.toVoucher(): Voucher = Voucher(code, DateTime(accessEndsAt))

/**
 * Vouchers go through VoucherTO.toVoucher, favourites keep only the title ids.
 */
internal fun MeTO.toMe(): Me = Me(
    isLoggedIn = isLoggedIn,
    user = basicUserInfo.let {
        // Positional: the order must match User's constructor, as several of these are strings.
        User(it.userId, it.customerNumber, it.firstname, it.surname, it.email, it.telephone)
    },
    globalEventData = globalEventData,
    favorites = Favorites(favoritesTO.titleIds),
    vouchers = vouchers.map { it.toVoucher() }
)
