/*
 * Adds no fields to Auth; the mapper stores it, like any Auth subclass it does not match, as
 * NoAuthModule with the same three flags.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * No login module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoAuthModule extends Auth {
    protected static final String TYPE = "none";
}
