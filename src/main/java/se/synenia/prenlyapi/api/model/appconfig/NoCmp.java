/*
 * Adds nothing to CmpTO; the mapper stores it, and any CmpTO it does not match, as NoCmp.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * No consent module.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoCmp extends CmpTO {
    protected static final String TYPE = "none";
}
