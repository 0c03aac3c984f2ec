package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Login with user name and password against the app's server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPass extends Auth {
    protected static final String TYPE = "user_pass";
}
