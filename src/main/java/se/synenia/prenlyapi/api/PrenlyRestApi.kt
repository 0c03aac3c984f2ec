/*
 * Declares the content server's Retrofit endpoints; RestApiFactory builds this interface over the
 * client that adds the user-token and context-token interceptors, so every call carries those
 * headers. Relative paths resolve against the configuration's base URL, which always ends with
 * "/". The RxJava 3 adapter turns each call into an Observable, Single or Completable, and Jackson
 * reads the JSON answers.
 */
package se.synenia.prenlyapi.api

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import se.synenia.prenlyapi.api.model.ArchiveSearchResultTO
import se.synenia.prenlyapi.api.model.MeTO
import se.synenia.prenlyapi.api.model.PodcastEpisodeAudioTO
import se.synenia.prenlyapi.api.model.TitleTransferListTO
import se.synenia.prenlyapi.api.model.TransferredFavoritesTO
import se.synenia.prenlyapi.api.model.VoucherListResponseTO
import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO
import se.synenia.prenlyapi.api.model.appconfig.CustomStringTO
import se.synenia.prenlyapi.api.model.audio.ArticleAudioTO
import se.synenia.prenlyapi.api.model.authentication.AuthenticateAccessTokenResponseTO
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList

/** The content server's calls that are never cached: sign-in, the user, favorites, vouchers, push and audio. */
interface PrenlyRestApi {
    /**
     * Sent form-encoded; Retrofit leaves a null askPolite out of the form, so ask_polite is then
     * not sent.
     */
    @FormUrlEncoded
    @POST("auth/password")
    fun authenticateUsername(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("ask_polite") askPolite: Boolean?
    ): Observable<AuthenticateAccessTokenResponseTO>

    /**
     * A null redirectUri leaves redirect_uri out of the form.
     */
    @FormUrlEncoded
    @POST("auth/authorization-code")
    fun authenticateAuthorizationCode(
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String?
    ): Observable<AuthenticateAccessTokenResponseTO>

    /**
     * A Completable completes on a successful answer and ignores any body.
     */
    @POST("auth/logout")
    fun logout(): Completable

    /**
     * No parameters; only the headers added by the client's interceptors go with this request.
     */
    @GET("auth/token")
    fun authenticateToken(): Completable

    /**
     * titleId fills the path, so 42 gives me/favorites/42; the DELETE below uses the same path.
     */
    @PUT("me/favorites/{titleId}")
    fun addFavorite(@Path("titleId") titleId: Int): Completable

    @DELETE("me/favorites/{titleId}")
    fun removeFavorite(@Path("titleId") titleId: Int): Completable

    @POST("me/favorites/transfer")
    fun transferFavorites(): Observable<TransferredFavoritesTO>

    @GET("me/favorites/transfer")
    fun getTitleTransferList(): Observable<TitleTransferListTO>

    /**
     * The given headers go on top of those the interceptors add.
     */
    @GET("app/configuration")
    fun getAppConfiguration(@HeaderMap headers: Map<String, String>): Observable<AppConfigurationTO>

    @GET("app/strings")
    fun getCustomStrings(@Query("locale") locale: String): Observable<Map<String, CustomStringTO>>

    /**
     * Null fromDate or toDate is left out of the query; limit and offset pick the slice of
     * matches.
     */
    @GET("issues/search")
    fun getSearchIssues(
        @Query("titles") titles: CommaSeparatedList<Int>,
        @Query("q") query: String,
        @Query("from") fromDate: String?,
        @Query("to") toDate: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<ArchiveSearchResultTO>

    @GET("device/push")
    fun getPushNotificationSettings(): Single<PushRegistrationSettingsTO>

    /**
     * The settings go as a JSON body, and the answer is read back as the same type.
     */
    @PUT("device/push")
    fun putPushNotificationSettings(@Body settings: PushRegistrationSettingsTO): Single<PushRegistrationSettingsTO>

    @FormUrlEncoded
    @POST("me/vouchers")
    fun redeemVoucher(@Field("code") code: String): Observable<VoucherListResponseTO>

    @GET("issues/{issueId}/articles/{articleId}/audio")
    fun getArticleAudio(@Path("issueId") issueId: String, @Path("articleId") articleId: Int): Observable<ArticleAudioTO>

    @GET("podcasts/{podcastSlug}/episodes/{episodeSlug}/audio")
    fun getPodcastEpisodeAudio(
        @Path("podcastSlug") podcastSlug: String,
        @Path("episodeSlug") episodeSlug: String
    ): Observable<PodcastEpisodeAudioTO>

    /**
     * The answer is read as MeTO by the Jackson converter.
     */
    @GET("me")
    fun me(): Observable<MeTO>

    /** The JWT of the signed-in user, asked of the given page's server. */
    @GET
    fun userDataJwt(@Url baseUrl: String, @Query("method") method: String): Observable<String>

    /**
     * A null issueId drops the issue_id query parameter.
     */
    @GET("issues/access")
    fun checkAccess(@Query("issue_id") issueId: String?): Completable
}
