/*
 * Holds the Jackson-bound settings of an authorization code login. config wraps the logout URL and
 * an Oauth2 block with endpoint, client id and scope, and each level ignores unknown keys. Every
 * field stays null when its key is absent. The mapper sets the whole stored config to null unless
 * oauth2, its endpoint and its client id are all present; scope and the logout URL may stay null.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * OAuth 2 authorization code login. The authorization endpoint and the external logout URL are
 * Mustache templates (OAUTH_CLIENT_ID, OAUTH_REDIRECT_URI, OAUTH_SCOPE, OAUTH_STATE,
 * OAUTH_DEVICE_ID, OAUTH_LOGOUT_RETURN_URI, OAUTH_LOGOUT_ERROR_URI).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuth2AuthorizationCode extends Auth {
    protected static final String TYPE = "oauth2_authorization_code";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("external_logout_url")
        public String externalLogoutUrl = null;
        @JsonProperty("oauth2")
        public Oauth2 oauth2 = null;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Oauth2 {
        @JsonProperty("authorization_endpoint")
        public String authorizationEndpoint = null;
        @JsonProperty("client_id")
        public String clientId = null;
        @JsonProperty("scope")
        public String scope = null;
    }
}
