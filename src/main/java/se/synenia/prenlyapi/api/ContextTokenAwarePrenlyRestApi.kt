/*
 * Declares the content server's GET calls for Retrofit: each method is bound to a path relative to
 * the client's base URL, @Path arguments are placed into that path and @Query arguments are added
 * as query parameters. Every call returns an RxJava Observable of the decoded transfer object.
 * With Retrofit's RxJava adapter, the request is made when the Observable is subscribed to, once
 * per subscription. Lists of ids, names and durations are passed as CommaSeparatedList values.
 */
package se.synenia.prenlyapi.api

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import se.synenia.prenlyapi.api.model.AdsResponseTO
import se.synenia.prenlyapi.api.model.AvailableTitlesListResponseTO
import se.synenia.prenlyapi.api.model.InterstitialAdsResponseTO
import se.synenia.prenlyapi.api.model.IssueListTO
import se.synenia.prenlyapi.api.model.IssueMetaDataResponseTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeTO
import se.synenia.prenlyapi.api.model.PodcastStartPageEpisodeResultTO
import se.synenia.prenlyapi.api.model.PodcastTO
import se.synenia.prenlyapi.api.model.TemplateResponseTO
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import se.synenia.prenlyapi.api.model.request.Duration
import se.synenia.prenlyapi.api.model.startpage.StartPageArticleDataTO
import se.synenia.prenlyapi.api.model.startpage.StartPageSelectedIssuesResponseTO

/** The content server's cacheable calls; they carry the context (cache) token when the app uses one. */
interface ContextTokenAwarePrenlyRestApi {
    /**
     * type is sent as the type query parameter and selects which ads come back.
     */
    @GET("ads")
    fun getAds(@Query("type") type: String): Observable<AdsResponseTO>

    /**
     * Takes no query, so all of the title's active ads arrive in one response.
     */
    @GET("titles/{titleId}/ads")
    fun getAllActiveAds(@Path("titleId") titleId: Int): Observable<InterstitialAdsResponseTO>

    /**
     * Fetches several of the title's templates in one request, with all of their names in the
     * single names parameter.
     */
    @GET("titles/{titleId}/templates")
    fun getTemplate(@Path("titleId") titleId: Int, @Query("names") names: CommaSeparatedList<String>): Observable<TemplateResponseTO>

    @GET("podcasts")
    fun getPodcasts(): Observable<List<PodcastTO>>

    @GET("podcasts/{podcastSlug}")
    fun getPodcast(@Path("podcastSlug") podcastSlug: String): Observable<PodcastTO>

    @GET("podcasts/{podcastSlug}/episodes/{episodeSlug}")
    fun getPodcastEpisode(
        @Path("podcastSlug") podcastSlug: String,
        @Path("episodeSlug") episodeSlug: String
    ): Observable<PodcastEpisodeTO>

    /**
     * Pages through a podcast's episodes: offset is how many to skip and limit caps how many
     * return, so a third page of 20 is limit 20 and offset 40.
     */
    @GET("podcasts/{podcastSlug}/episodes")
    fun getPodcastEpisodes(
        @Path("podcastSlug") podcastSlug: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<List<PodcastEpisodeTO>>

    /**
     * The parameter is a non-null Int, so user_preferred_title_id is sent on every call.
     */
    @GET("titles")
    fun getTitles(@Query("user_preferred_title_id") userPreferredTitleId: Int): Observable<AvailableTitlesListResponseTO>

    /**
     * Only the issues named in issue_ids are requested, for the title in the path.
     */
    @GET("titles/{titleId}/issues")
    fun getIssuesLatest(@Path("titleId") titleId: Int, @Query("issue_ids") issueIds: CommaSeparatedList<String>): Observable<IssueListTO>

    /**
     * fromDate and toDate may be null, and Retrofit leaves out a query parameter whose value is
     * null. Passing null for both therefore sends no date range at all.
     */
    @GET("issues")
    fun getIssueCollection(
        @Query("titles") titleIds: CommaSeparatedList<Int>,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("from") fromDate: String?,
        @Query("to") toDate: String?
    ): Observable<IssueListTO>

    /**
     * All four parameters are always sent; countIssuesPerTitle goes as true or false.
     */
    @GET("issues/carousel")
    fun getCarouselIssues(
        @Query("titles") titleIds: CommaSeparatedList<Int>,
        @Query("number_of_days") numberOfDays: Int,
        @Query("start_day") startDay: Int,
        @Query("count_issues_per_title") countIssuesPerTitle: Boolean
    ): Observable<IssueListTO>

    /**
     * limit caps how many of the title's latest issues come back.
     */
    @GET("titles/{titleId}/issues/latest")
    fun getLatestIssues(@Path("titleId") titleId: Int, @Query("limit") limit: Int): Observable<IssueListTO>

    @GET("titles/{titleId}/issues/historical")
    fun getHistoricalIssues(@Path("titleId") titleId: Int, @Query("durations") durations: CommaSeparatedList<Duration>): Observable<IssueListTO>

    /**
     * componentId is the numeric id of a start page component, placed into the path.
     */
    @GET("startpage/components/{componentId}/articles")
    fun getStartPageComponentArticles(@Path("componentId") componentId: Int): Observable<StartPageArticleDataTO>

    @GET("startpage/components/{componentId}/issues")
    fun getStartPageSelectedIssues(@Path("componentId") componentId: Int): Observable<StartPageSelectedIssuesResponseTO>

    @GET("startpage/components/{componentId}/podcast-episode")
    fun getStartPagePodcastEpisode(@Path("componentId") componentId: Int): Observable<PodcastStartPageEpisodeResultTO>

    /**
     * Unlike the numeric ids in the other paths, issueId is a string uid.
     */
    @GET("issues/{issueId}/meta")
    fun getIssueMeta(@Path("issueId") issueId: String): Observable<IssueMetaDataResponseTO>
}
