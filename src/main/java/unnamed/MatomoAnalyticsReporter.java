/*
 * Sends analytics events to a Matomo tracker by turning each typed parameter object into a map of
 * numbered custom dimensions and passing it to trackEvent, which adds the user id, consent
 * dimensions and a fixed category and action before queueing the event. The constructor builds the
 * tracker opted out, so nothing is sent until setupConsent clears the opt-out; setupConsent also
 * decides whether the user id and dimension 20 are attached. trackEvent reads configProvider,
 * consentGiven and consentReport on every call. configProvider must therefore be assigned before
 * any event is logged once consent is given, or trackEvent throws. Queued events leave the device
 * on the tracker's dispatch interval or when dispatch is called.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONObject;
import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.TrackHelper;


public final class MatomoAnalyticsReporter implements AnalyticsReporter {
    /**
     * Built once in the constructor; every event and every dispatch goes through this one
     * instance.
     */
    public final Tracker tracker;
    /**
     * Read by trackEvent only while consentGiven is true. If it is still null then, trackEvent
     * throws an uninitialized-property exception before anything is queued.
     */
    public ConfigProvider configProvider;
    /**
     * Set only by setupConsent from its second flag and false until then. While false, trackEvent
     * clears the tracker's user id and leaves out dimension 20.
     */
    public boolean consentGiven;
    /**
     * May stay null. In that case trackEvent adds none of dimensions 21, 22, 23 or 26.
     */
    public ConsentReport consentReport;

    public MatomoAnalyticsReporter(Context context) {
        // The second argument of createDefault is the site id. The tracker is bound to the Matomo
        // singleton obtained for this context.
        Tracker build = TrackerBuilder.createDefault("https://analytics.example/matomo.php", 15).build(Matomo.getInstance(context));
        // Throws at once if build returned null, so the field is never null after construction.
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        this.tracker = build;

        // 30 seconds becomes 30000 ms, the interval at which the tracker sends queued events in a
        // batch.
        long millis = TimeUnit.SECONDS.toMillis(30L);
        tracker.setDispatchInterval(millis);

        // Starts opted out, so events logged before setupConsent is called are not tracked.
        tracker.setOptOut(true);
    }

    /**
     * Event name and value come from the caller, and the dimensions are applied in a fixed order:
     * the caller's map in its iteration order, then 20, 26, 22, 21 and 23. The user id is settled
     * first because it is read from the tracker when the event is queued at the end.
     */
    public final void trackEvent(String name, Map<Integer, String> dimensions, Float value) {
        String string;
        Object objA;
        Map.Entry mapEntry;
        // debug log call; its message is built but not passed on
        dimensions.toString();
        Logger.INSTANCE.trace();

        Tracker tracker = this.tracker;
        // setUserId is called only when the stored id differs from the configured one. Repeated
        // events with an unchanged id leave the tracker alone.
        if (this.consentGiven) {
            ConfigProvider configProvider = this.configProvider;
            if (configProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configProvider");
                throw null;
            }

            String str = configProvider.getGlobalEventData().userId;
            if (!Intrinsics.areEqual(tracker.getUserId(), str)) {
                tracker.setUserId(str);
            }
        } else {
            // Without preference consent the id is cleared on every event, so an id set while
            // consent was given does not carry over after consent is withdrawn.
            tracker.setUserId(null);
        }

        // A fresh helper per event, so dimensions from one event never leak into the next.
        TrackHelper trackHelperTrack  = TrackHelper.track();

        for (Map.Entry<Integer, String> mapEntry2 : dimensions.entrySet()) {
            trackHelperTrack.dimension(mapEntry2.getKey(), mapEntry2.getValue());
        }

        if (this.consentGiven) {
            ConfigProvider configProvider2 = this.configProvider;
            if (configProvider2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configProvider");
                throw null;
            }
            String str2 = configProvider2.getGlobalEventData().dimension20;
            // Dimension 20 needs both consent and a non-null configured value; otherwise it is
            // simply absent from the event.
            if (str2 != null) {
                trackHelperTrack.dimension(20, str2);
            }
        }

        ConsentReport consentReport = this.consentReport;
        if (consentReport != null) {
            Map map = consentReport.services;
            // A null map and an empty map are handled the same way: dimension 26 is skipped.
            if (map == null || map.isEmpty()) {
                map = null;
            }
            if (map != null) {
                // Builds a JSON object that maps each service key to boolToBit of its Boolean
                // value, keeping the report's iteration order. Any throwable here, such as a
                // ClassCastException from a non-Boolean value, is caught and becomes null further
                // down. In that case only dimension 26 is dropped and the event is still sent.
                try {
                    Set<Map.Entry> setEntrySet = map.entrySet();
                    // mapCapacity sizes the map so that all entries fit without a rehash.
                    LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(setEntrySet.size()));
                    Iterator<Map.Entry> it = setEntrySet.iterator();
                    while (it.hasNext()) {
                        mapEntry = it.next();
                        linkedHashMap.put(mapEntry.getKey(), Dimensions.boolToBit((Boolean) mapEntry.getValue()));
                    }
                    string = new JSONObject(linkedHashMap).toString();
                    objA = string;
                } catch (Throwable th) {
                    objA = ResultKt.createFailure(th);
                }
                // Turns the failure result into null, so the string check below covers both a
                // failed conversion and a missing one.
                if (objA instanceof Result.Failure) {
                    objA = null;
                }
                String str3 = (String) objA;
                if (str3 != null) {
                    "Add consent services value: ".concat(str3);
                    Logger.INSTANCE.trace();
                    // Dimension 26 carries the whole JSON text as one string value.
                    trackHelperTrack.dimension(26, str3);
                }
            }

            ConsentServices consentServices = consentReport.consentServices;
            // The three consent flags are each turned into a bit string and always sent together.
            // They are absent only when consentServices is null.
            if (consentServices != null) {
                consentServices.toString();
                Logger.INSTANCE.trace();

                trackHelperTrack.dimension(22, Dimensions.boolToBit(consentServices.dimension22));
                trackHelperTrack.dimension(21, Dimensions.boolToBit(consentServices.dimension21));
                trackHelperTrack.dimension(23, Dimensions.boolToBit(consentServices.dimension23));
            }
        }

        // Category and action are the same for every event; only name and value vary, and a null
        // value sends no event value. with hands the event to the tracker's queue, which sends it
        // on the next dispatch and drops it while opted out.
        trackHelperTrack.event("prenly-event", "interaction").name(name).value(value).with(this.tracker);
    }

    @Override
    public final void dispatch() {
        // Sends queued events now instead of waiting up to 30 seconds for the interval.
        this.tracker.dispatch();
    }

    @Override
    public final void logAppOpen(AppOpenParams appOpenParams) {
        // Fails fast with an exception naming the parameter if it is null.
        Intrinsics.checkNotNullParameter(appOpenParams, "appOpenParams");
        // The single boolean goes through boolToBit, so dimension 15 is sent as a bit string.
        trackEvent("prenly_app_open", MapsKt.mapOf(new Pair(15, Dimensions.boolToBit(appOpenParams.dimension15))), null);
    }

    @Override
    public final void logArticleAudioStart(ArticleAudioStartParams articleAudioStartParams) {
        Intrinsics.checkNotNullParameter(articleAudioStartParams, "articleAudioStartParams");
        // Dimension 11 is replaced by an empty string when null, so the key is always present.
        // Dimensions 32 and 34 are converted with String.valueOf.
        trackEvent("article_audio_start", MapsKt.mapOf(
                new Pair(3, articleAudioStartParams.dimension3),
                new Pair(2, articleAudioStartParams.dimension2),
                new Pair(6, articleAudioStartParams.dimension6),
                new Pair(4, articleAudioStartParams.dimension4),
                new Pair(5, articleAudioStartParams.dimension5),
                new Pair(10, articleAudioStartParams.dimension10),
                new Pair(11, articleAudioStartParams.dimension11 != null ? articleAudioStartParams.dimension11 : ""),
                new Pair(9, articleAudioStartParams.dimension9),
                new Pair(32, String.valueOf(articleAudioStartParams.dimension32)),
                new Pair(34, String.valueOf(articleAudioStartParams.dimension34))), null);
    }

    @Override
    public final void logArticleAudioStop(ArticleAudioStopParams articleAudioStopParams) {
        Intrinsics.checkNotNullParameter(articleAudioStopParams, "articleAudioStopParams");
        // Same layout as logArticleAudioStart, with dimension 35 added.
        trackEvent("article_audio_stop", MapsKt.mapOf(
                        new Pair(3, articleAudioStopParams.dimension3),
                        new Pair(2, articleAudioStopParams.dimension2),
                        new Pair(6, articleAudioStopParams.dimension6),
                        new Pair(4, articleAudioStopParams.dimension4),
                        new Pair(5, articleAudioStopParams.dimension5),
                        new Pair(10, articleAudioStopParams.dimension10),
                        new Pair(11, articleAudioStopParams.dimension11 != null ? articleAudioStopParams.dimension11 : ""),
                        new Pair(9, articleAudioStopParams.dimension9),
                        new Pair(32, String.valueOf(articleAudioStopParams.dimension32)),
                        new Pair(34, String.valueOf(articleAudioStopParams.dimension34)),
                        new Pair(35, String.valueOf(articleAudioStopParams.dimension35))),
                null);
    }

    @Override
    public final void logArticleOpen(ArticleOpenParams articleOpenParams) {
        Intrinsics.checkNotNullParameter(articleOpenParams, "articleOpenParams");
        // linkedMapOf keeps insertion order, so these eight dimensions are applied before the
        // optional ones appended below.
        LinkedHashMap<Integer, String> linkedHashMapT = MapsKt.linkedMapOf(
                new Pair(10, articleOpenParams.dimension10),
                new Pair(9, articleOpenParams.dimension9),
                new Pair(5, articleOpenParams.dimension5),
                new Pair(4, articleOpenParams.dimension4),
                new Pair(6, articleOpenParams.dimension6),
                new Pair(13, articleOpenParams.dimension13),
                new Pair(3, articleOpenParams.dimension3),
                new Pair(2, articleOpenParams.dimension2));

        // Unlike the audio events, dimensions 11 and 14 are left out entirely when null rather
        // than sent as empty strings.
        Dimensions.putIfNotNull(linkedHashMapT, 11, articleOpenParams.dimension11);
        Dimensions.putIfNotNull(linkedHashMapT, 14, articleOpenParams.dimension14);

        trackEvent("article_open", linkedHashMapT, null);
    }

    @Override
    public final void logArticleShare(ArticleShareParams articleShareParams) {
        Intrinsics.checkNotNullParameter(articleShareParams, "articleShareParams");
        // Same dimension layout as logArticleOpen; only the event name differs.
        LinkedHashMap<Integer, String> linkedHashMapT = MapsKt.linkedMapOf(
                new Pair(10, articleShareParams.dimension10),
                new Pair(9, articleShareParams.dimension9),
                new Pair(5, articleShareParams.dimension5),
                new Pair(4, articleShareParams.dimension4),
                new Pair(6, articleShareParams.dimension6),
                new Pair(13, articleShareParams.dimension13),
                new Pair(3, articleShareParams.dimension3),
                new Pair(2, articleShareParams.dimension2));

        Dimensions.putIfNotNull(linkedHashMapT, 11, articleShareParams.dimension11);
        Dimensions.putIfNotNull(linkedHashMapT, 14, articleShareParams.dimension14);

        trackEvent("article_share", linkedHashMapT, null);
    }

    @Override
    public final void logArticleView(ArticleViewParams articleViewParams) {
        Intrinsics.checkNotNullParameter(articleViewParams, "articleViewParams");
        // The builder is finished with MapsKt.build, which yields a read-only map. Dimensions 12,
        // 11 and 33 are added only when non-null.
        Map<Integer, String> customDimensionMap = MapsKt.createMapBuilder();
        customDimensionMap.put(10, articleViewParams.dimension10);
        Dimensions.putIfNotNull(customDimensionMap, 12, articleViewParams.dimension12);
        Dimensions.putIfNotNull(customDimensionMap, 11, articleViewParams.dimension11);
        customDimensionMap.put(9, articleViewParams.dimension9);
        Dimensions.putIfNotNull(customDimensionMap, 33, articleViewParams.dimension33);
        customDimensionMap.put(13, articleViewParams.dimension13);
        // dimension31 is sent both as text here and as the event value below. For example, 7 gives
        // dimension 31 "7" and value 7.0.
        customDimensionMap.put(31, String.valueOf(articleViewParams.dimension31));
        customDimensionMap.put(2, articleViewParams.dimension2);
        customDimensionMap.put(3, articleViewParams.dimension3);
        customDimensionMap.put(6, articleViewParams.dimension6);
        customDimensionMap.put(4, articleViewParams.dimension4);
        customDimensionMap.put(5, articleViewParams.dimension5);
        int i = articleViewParams.dimension31;
        // The int-to-float cast is exact only up to 16777216. Larger counts are rounded; for
        // example, 16777217 becomes 16777216.0.
        trackEvent("article_view", MapsKt.build(customDimensionMap), (float) i);
    }

    @Override
    public final void logBannerClick(BannerClickParams bannerClickParams) {
        Intrinsics.checkNotNullParameter(bannerClickParams, "bannerClickParams");
        // Only two dimensions, 24 and 14, both passed through as given.
        trackEvent("banner_click", MapsKt.mapOf(
                new Pair(24, bannerClickParams.dimension24),
                new Pair(14, bannerClickParams.dimension14)),
                null);
    }

    @Override
    public final void logExternalAudioStart(ExternalAudioStartParams externalAudioStartParams) {
        Intrinsics.checkNotNullParameter(externalAudioStartParams, "externalAudioStartParams");
        // Dimensions 36 and 37 are passed as given, while 32 and 34 are converted with
        // String.valueOf.
        trackEvent("external_audio_start", MapsKt.mapOf(
                        new Pair(36, externalAudioStartParams.dimension36),
                        new Pair(37, externalAudioStartParams.dimension37),
                        new Pair(32, String.valueOf(externalAudioStartParams.dimension32)),
                        new Pair(34, String.valueOf(externalAudioStartParams.dimension34))),
                null);
    }

    @Override
    public final void logExternalAudioStop(ExternalAudioStopParams externalAudioStopParams) {
        Intrinsics.checkNotNullParameter(externalAudioStopParams, "externalAudioStopParams");
        trackEvent("external_audio_stop", MapsKt.mapOf(
                        new Pair(36, externalAudioStopParams.dimension36),
                        new Pair(37, externalAudioStopParams.dimension37),
                        new Pair(32, String.valueOf(externalAudioStopParams.dimension32)),
                        new Pair(34, String.valueOf(externalAudioStopParams.dimension34)),
                        new Pair(34, String.valueOf(externalAudioStopParams.dimension34)),
                        new Pair(35, String.valueOf(externalAudioStopParams.dimension35))),
                null);
    }

    @Override
    public final void logFavoriteAdded(FavoriteChangedParams favoriteChangedParams) {
        Intrinsics.checkNotNullParameter(favoriteChangedParams, "favoriteChangedParams");
        // Adding and removing a favorite send the same two dimensions and differ only in event
        // name.
        trackEvent("favorite_title_add", MapsKt.mapOf(
                new Pair(2, favoriteChangedParams.dimension2),
                new Pair(3, favoriteChangedParams.dimension3)),
                null);
    }

    @Override
    public final void logFavoriteRemoved(FavoriteChangedParams favoriteChangedParams) {
        Intrinsics.checkNotNullParameter(favoriteChangedParams, "favoriteChangedParams");
        trackEvent("favorite_title_remove", MapsKt.mapOf(
                new Pair(2, favoriteChangedParams.dimension2),
                new Pair(3, favoriteChangedParams.dimension3)),
                null);
    }

    @Override
    public final void logPodcastEpisodeStart(PodcastEpisodeStartParams podcastEpisodeStartParams) {
        Intrinsics.checkNotNullParameter(podcastEpisodeStartParams, "podcastEpisodeStartParams");
        // Dimensions 32 and 34 are converted with String.valueOf; the others are passed through
        // unchanged.
        trackEvent("podcast_episode_start", MapsKt.mapOf(
                new Pair(27, podcastEpisodeStartParams.dimension27),
                new Pair(29, podcastEpisodeStartParams.dimension29),
                new Pair(30, podcastEpisodeStartParams.dimension30),
                new Pair(28, podcastEpisodeStartParams.dimension28),
                new Pair(6, podcastEpisodeStartParams.dimension6),
                new Pair(32, String.valueOf(podcastEpisodeStartParams.dimension32)),
                new Pair(34, String.valueOf(podcastEpisodeStartParams.dimension34))),
                null);
    }

    @Override
    public final void logPodcastEpisodeStop(PodcastEpisodeStopParams podcastEpisodeStopParams) {
        Intrinsics.checkNotNullParameter(podcastEpisodeStopParams, "podcastEpisodeStopParams");
        // Same layout as logPodcastEpisodeStart, with dimension 35 added.
        trackEvent("podcast_episode_stop", MapsKt.mapOf(
                        new Pair(27, podcastEpisodeStopParams.dimension27),
                        new Pair(29, podcastEpisodeStopParams.dimension29),
                        new Pair(30, podcastEpisodeStopParams.dimension30),
                        new Pair(28, podcastEpisodeStopParams.dimension28),
                        new Pair(6, podcastEpisodeStopParams.dimension6),
                        new Pair(32, String.valueOf(podcastEpisodeStopParams.dimension32)),
                        new Pair(34, String.valueOf(podcastEpisodeStopParams.dimension34)),
                        new Pair(35, String.valueOf(podcastEpisodeStopParams.dimension35))),
                null);
    }

    @Override
    public final void logPublicationOpen(PublicationOpenParams publicationOpenParams) {
        Intrinsics.checkNotNullParameter(publicationOpenParams, "publicationOpenParams");
        // Five dimensions, all passed through unchanged, with no event value.
        trackEvent("publication_open", MapsKt.mapOf(
                new Pair(4, publicationOpenParams.dimension4),
                new Pair(5, publicationOpenParams.dimension5),
                new Pair(6, publicationOpenParams.dimension6),
                new Pair(2, publicationOpenParams.dimension2),
                new Pair(3, publicationOpenParams.dimension3)),
                null);
    }

    @Override
    public final void logPushNotificationOpen(PushNotificationOpenParams pushNotificationOpenParams) {
        Intrinsics.checkNotNullParameter(pushNotificationOpenParams, "pushNotificationOpenParams");
        // Dimension 18 is added only when not null. Dimension 19 is passed through StringsKt.take with 100
        // before it is put (its first 100 characters).
        Map<Integer, String> customDimensionMap = MapsKt.createMapBuilder();
        customDimensionMap.put(16, pushNotificationOpenParams.dimension16);
        customDimensionMap.put(17, pushNotificationOpenParams.dimension17);
        Dimensions.putIfNotNull(customDimensionMap, 18, pushNotificationOpenParams.dimension18);
        // A 250-character value keeps its first 100 characters, and a 40-character value is sent
        // whole.
        customDimensionMap.put(19, StringsKt.take(pushNotificationOpenParams.dimension19, 100));
        trackEvent("prenly_push_notification_open", MapsKt.build(customDimensionMap), null);
    }

    @Override
    public final void logReplicaBoxLinkClick(ReplicaBoxLinkClickParams replicaBoxLinkClickParams) {
        Intrinsics.checkNotNullParameter(replicaBoxLinkClickParams, "replicaBoxLinkClickParams");
        Map<Integer, String> customDimensionMap = MapsKt.createMapBuilder();
        customDimensionMap.put(14, replicaBoxLinkClickParams.dimension14);
        // Dimension 25 is optional, and dimension 7 is converted with String.valueOf.
        Dimensions.putIfNotNull(customDimensionMap, 25, replicaBoxLinkClickParams.dimension25);
        customDimensionMap.put(2, replicaBoxLinkClickParams.dimension2);
        customDimensionMap.put(3, replicaBoxLinkClickParams.dimension3);
        customDimensionMap.put(6, replicaBoxLinkClickParams.dimension6);
        customDimensionMap.put(4, replicaBoxLinkClickParams.dimension4);
        customDimensionMap.put(5, replicaBoxLinkClickParams.dimension5);
        customDimensionMap.put(7, String.valueOf(replicaBoxLinkClickParams.dimension7));
        trackEvent("replica_box_link_click", MapsKt.build(customDimensionMap), null);
    }

    @Override
    public final void logReplicaBoxLinkView(ReplicaBoxLinkViewParams replicaBoxLinkViewParams) {
        Intrinsics.checkNotNullParameter(replicaBoxLinkViewParams, "replicaBoxLinkViewParams");
        Map<Integer, String> customDimensionMap = MapsKt.createMapBuilder();
        customDimensionMap.put(14, replicaBoxLinkViewParams.dimension14);
        // Same layout as logReplicaBoxLinkClick; only the event name differs.
        Dimensions.putIfNotNull(customDimensionMap, 25, replicaBoxLinkViewParams.dimension25);
        customDimensionMap.put(2, replicaBoxLinkViewParams.dimension2);
        customDimensionMap.put(3, replicaBoxLinkViewParams.dimension3);
        customDimensionMap.put(6, replicaBoxLinkViewParams.dimension6);
        customDimensionMap.put(4, replicaBoxLinkViewParams.dimension4);
        customDimensionMap.put(5, replicaBoxLinkViewParams.dimension5);
        customDimensionMap.put(7, String.valueOf(replicaBoxLinkViewParams.dimension7));
        trackEvent("replica_box_link_view", MapsKt.build(customDimensionMap), null);
    }

    @Override
    public final void logReplicaPageOpen(ReplicaPageOpenParams replicaPageOpenParams) {
        Intrinsics.checkNotNullParameter(replicaPageOpenParams, "replicaPageOpenParams");
        // Dimension 7 is converted with String.valueOf here, while logReplicaSpreadShare passes
        // its dimension 7 through directly.
        trackEvent("replica_page_open", MapsKt.mapOf(
                new Pair(3, replicaPageOpenParams.dimension3),
                new Pair(2, replicaPageOpenParams.dimension2),
                new Pair(5, replicaPageOpenParams.dimension5),
                new Pair(4, replicaPageOpenParams.dimension4),
                new Pair(7, String.valueOf(replicaPageOpenParams.dimension7)),
                new Pair(6, replicaPageOpenParams.dimension6),
                new Pair(8, replicaPageOpenParams.dimension8)),
                null);
    }

    @Override
    public final void logReplicaPagesView(ReplicaPagesViewParams replicaPagesViewParams) {
        Intrinsics.checkNotNullParameter(replicaPagesViewParams, "replicaPagesViewParams");
        // Read once and used both as dimension 31 text and as the float event value.
        int i = replicaPagesViewParams.dimension31;
        Map<Integer, String> customDimensionMap = MapsKt.createMapBuilder();
        Dimensions.putIfNotNull(customDimensionMap, 39, replicaPagesViewParams.dimension39);
        customDimensionMap.put(6, replicaPagesViewParams.dimension6);
        customDimensionMap.put(4, replicaPagesViewParams.dimension4);
        customDimensionMap.put(5, replicaPagesViewParams.dimension5);
        customDimensionMap.put(8, replicaPagesViewParams.dimension8);
        // Dimension 33 becomes an empty string when null, whereas logArticleView leaves it out.
        customDimensionMap.put(33, replicaPagesViewParams.dimension33 != null ? replicaPagesViewParams.dimension33 : "");
        customDimensionMap.put(31, String.valueOf(i));
        customDimensionMap.put(2, replicaPagesViewParams.dimension2);
        customDimensionMap.put(3, replicaPagesViewParams.dimension3);
        trackEvent("replica_pages_view", MapsKt.build(customDimensionMap), (float) i);
    }

    @Override
    public final void logReplicaSpreadShare(ReplicaSpreadShareParams replicaSpreadShareParams) {
        Intrinsics.checkNotNullParameter(replicaSpreadShareParams, "replicaSpreadShareParams");
        trackEvent("replica_spread_share", MapsKt.mapOf(
                new Pair(3, replicaSpreadShareParams.dimension3),
                new Pair(2, replicaSpreadShareParams.dimension2),
                new Pair(5, replicaSpreadShareParams.dimension5),
                new Pair(4, replicaSpreadShareParams.dimension4),
                new Pair(7, replicaSpreadShareParams.dimension7),
                new Pair(6, replicaSpreadShareParams.dimension6),
                new Pair(8, replicaSpreadShareParams.dimension8)),
                null);
    }

    @Override
    public final void logTitleOpen(TitleOpenParams titleOpenParams) {
        Intrinsics.checkNotNullParameter(titleOpenParams, "titleOpenParams");
        trackEvent("title_open", MapsKt.mapOf(
                new Pair(2, titleOpenParams.dimension2),
                new Pair(3, titleOpenParams.dimension3)),
                null);
    }

    @Override
    public final void logTitlesOverviewOpen(TitlesOverviewOpenParams titlesOverviewOpenParams) {
        Intrinsics.checkNotNullParameter(titlesOverviewOpenParams, "titlesOverviewOpenParams");
        // Sends the event with MapsKt.emptyMap() as its dimensions.
        trackEvent("titles_overview_open", MapsKt.emptyMap(), null);
    }

    @Override
    public final void setConsentReport(ConsentReport consentReport) {
        // Stored by reference and read on each later trackEvent call; passing null stops the
        // consent dimensions from being added.
        this.consentReport = consentReport;
    }

    @Override
    public final void setupConsent(boolean analyticsCookieGiven, boolean analyticsPreferencesCookieGiven) {
        // The two flags act separately. The first decides whether anything is tracked at all, and
        // the second decides whether the user id and dimension 20 are attached. For example,
        // (true, false) sends events without a user id.
        tracker.setOptOut(!analyticsCookieGiven);
        this.consentGiven = analyticsPreferencesCookieGiven;
    }
}
