/*
 * Holds a start page layout type and its list of parts, both read from JSON by Jackson. Reads of
 * the parts drop null entries and placeholder parts.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import se.synenia.prenlyapi.api.model.startpage.StartPagePart;
import se.synenia.prenlyapi.api.model.startpage.StartPagePartEmpty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPageLayout {
    /**
     * Raw list as deserialized; it may be null or contain nulls and StartPagePartEmpty entries.
     */
    @JsonProperty("parts")
    private ArrayList<StartPagePart> parts;
    @JsonProperty("type")
    private String type;

    public StartPageLayout() {}

    /**
     * Copies into a new list and skips nulls and StartPagePartEmpty. For [a, null, empty, b] it
     * returns [a, b], and for a null list it returns an empty one. Changes to the result do not
     * reach the stored list.
     */
    public ArrayList<StartPagePart> getParts() {
        ArrayList<StartPagePart> notNullParts = new ArrayList<>();
        if (parts != null) {
            for (StartPagePart part : parts) {
                if (part != null && !(part instanceof StartPagePartEmpty)) {
                    notNullParts.add(part);
                }
            }
        }

        return notNullParts;
    }

    public String getType() {
        return type;
    }

    public void setParts(final ArrayList<StartPagePart> parts) {
        this.parts = parts;
    }

    public void setType(final String type) {
        this.type = type;
    }
}
