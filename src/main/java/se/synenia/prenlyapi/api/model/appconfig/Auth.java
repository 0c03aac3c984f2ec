package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The login module. The JSON "type" value selects the subclass; a missing or unknown value gives
 * NoAuthModule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = UserPass.class, name = UserPass.TYPE),
        @JsonSubTypes.Type(value = OAuth2AuthorizationCode.class, name = OAuth2AuthorizationCode.TYPE),
        @JsonSubTypes.Type(value = Spid.class, name = Spid.TYPE),
        @JsonSubTypes.Type(value = NoAuthModule.class, name = NoAuthModule.TYPE)
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type",
        defaultImpl = NoAuthModule.class)
public abstract class Auth {
    @JsonProperty("enabled")
    public boolean enabled = false;
    @JsonProperty("show_login")
    public boolean showLogin = false;
    /**
     * A required login makes the app ask for it before anything else.
     */
    @JsonProperty("required")
    public boolean required = false;
}
