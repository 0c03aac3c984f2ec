/*
 * Describes one banner image as a source string plus a size class, read from JSON with unknown
 * keys ignored.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerImage {
    /**
     * Named values for sizeClass; the field is a plain string, so nothing forces it to hold one of
     * them.
     */
    public static final String PHONE_PORTRAIT = "phone-portrait";
    public static final String PHONE_LANDSCAPE = "phone-landscape";
    public static final String TABLET_PORTRAIT = "tablet-portrait";
    public static final String TABLET_LANDSCAPE = "tablet-landscape";

    @JsonProperty("src")
    public String source = null;

    // Values accepted: PHONE_PORTRAIT, PHONE_LANDSCAPE, TABLET_PORTRAIT, TABLET_LANDSCAPE
    @JsonProperty("sizeClass")
    public String sizeClass = null;
}
