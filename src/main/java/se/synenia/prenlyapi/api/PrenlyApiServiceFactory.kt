package se.synenia.prenlyapi.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.joda.time.DateTime
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.POST
import retrofit2.http.Url
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import unnamed.MapperProvider
import java.lang.reflect.Type

/**
 * Builds the content server's Retrofit services (Jackson JSON, RxJava 3 types) and the
 * interceptors that add the user's token and the context token.
 */
object PrenlyApiServiceFactory {

    const val AUTHORIZATION_HEADER = "Authorization"
    const val CONTEXT_TOKEN_HEADER = "X-Prenly-Context-Token"

    @JvmStatic
    fun <T> createService(service: Class<T>, baseUrl: String, client: OkHttpClient): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(PlainTextConverterFactory)
            .addConverterFactory(JacksonConverterFactory.create(MapperProvider.get()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(service)
    }

    /** Sends the signed-in user's token as `Authorization: Bearer <token>`. */
    @JvmStatic
    fun userTokenInterceptor(contextTokenStorage: ContextTokenStorageProvider): Interceptor = Interceptor { chain ->
        val userToken = contextTokenStorage.userToken
        val request = if (userToken.isNotBlank()) {
            chain.request().newBuilder().header(AUTHORIZATION_HEADER, "Bearer $userToken").build()
        } else {
            chain.request()
        }
        chain.proceed(request)
    }

    /** Sends the stored context token while the configuration enables context tokens. */
    @JvmStatic
    fun contextTokenInterceptor(
        configuration: PrenlyApiConfiguration,
        contextTokenStorage: ContextTokenStorageProvider
    ): Interceptor = Interceptor { chain ->
        val contextToken = contextTokenStorage.contextToken
        val request = if (configuration.contextTokenEnabled && contextToken.isNotBlank()) {
            chain.request().newBuilder().header(CONTEXT_TOKEN_HEADER, contextToken).build()
        } else {
            chain.request()
        }
        chain.proceed(request)
    }

    /** The context-token API named by the app configuration. */
    interface ContextTokenApi {
        @POST
        fun requestContextToken(@Url apiUrl: String): Single<ContextTokenResponseTO>
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ContextTokenResponseTO(
        @JsonProperty("token")
        val token: String,
        @JsonProperty("expires_at")
        val expiresAt: DateTime,
    )

    /**
     * Gives the context token that cached requests wait for: the stored one until its expiry,
     * else a new one from the context-token API, which is then stored.
     */
    class CacheTokenManager(
        private val configuration: PrenlyApiConfiguration,
        private val contextTokenStorage: ContextTokenStorageProvider,
        private val contextTokenApi: ContextTokenApi
    ) {
        /** Null while context tokens are disabled, so requests go at once. */
        fun requestCacheTokenStream(): Observable<String>? {
            if (!configuration.contextTokenEnabled) return null
            val apiUrl = configuration.contextTokenApiUrl?.takeIf { it.isNotBlank() } ?: return null
            return Observable.defer {
                val storedToken = contextTokenStorage.contextToken
                if (storedToken.isNotBlank() && System.currentTimeMillis() < contextTokenStorage.tokenExpirationDate) {
                    Observable.just(storedToken)
                } else {
                    contextTokenApi.requestContextToken(apiUrl)
                        .map { response ->
                            contextTokenStorage.saveContextTokenInfo(response.token, response.expiresAt.millis)
                            response.token
                        }
                        .toObservable()
                }
            }
        }

        fun clearCacheTokenInfo() {
            contextTokenStorage.clearCacheTokenInfo()
        }
    }

    /** Reads a String answer as plain text (a JSON string literal is unquoted). */
    private object PlainTextConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            if (type != String::class.java) return null
            return Converter<ResponseBody, String> { body ->
                val text = body.string()
                if (text.startsWith("\"")) MapperProvider.get().readValue(text, String::class.java) else text
            }
        }
    }
}
