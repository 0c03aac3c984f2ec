/*
 * Gathers the current user's login state, profile, favorites, vouchers and event data into one
 * serializable object read from JSON.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * POJO for the current user's info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class MeTO : Serializable {
    @JsonProperty("is_logged_in")
    var isLoggedIn: Boolean = false

    @JsonProperty("marketing_cloud_subscriber_key")
    var marketingCloudSubscriberKey: String? = null

    /**
     * Starts as an empty BasicUserInfoTO, so it is set even when the key is missing.
     */
    @JsonProperty("basic_user_info")
    var basicUserInfo = BasicUserInfoTO()

    @JsonProperty("global_event_data")
    var globalEventData: Map<String, String> = emptyMap()

    /**
     * The annotation keeps the wire key favorites despite the different Kotlin name.
     */
    @JsonProperty("favorites")
    var favoritesTO = FavoritesTO()

    @JsonProperty("vouchers")
    var vouchers: List<VoucherTO> = emptyList()
}
