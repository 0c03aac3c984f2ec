/*
 * Binds the login's API environment and an Oauth2 block with a public and a server client id, each
 * null when absent. The mapper stores a config only when the oauth2 block is present; without it
 * the config becomes null even if apiEnvironment is set.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Login through SPiD, with its API environment and client ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Spid extends Auth {
    protected static final String TYPE = "spid";

    @JsonProperty("config")
    public Config config = null;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Config {
        @JsonProperty("api_environment")
        public String apiEnvironment = null;
        @JsonProperty("oauth2")
        public Oauth2 oauth2 = null;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Oauth2 {
        @JsonProperty("public_client_id")
        public String publicClientId = null;
        @JsonProperty("server_client_id")
        public String serverClientId = null;
    }
}
