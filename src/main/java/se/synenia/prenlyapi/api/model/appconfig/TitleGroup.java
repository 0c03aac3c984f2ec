/*
 * Groups title ids under a type string from JSON. The nested GroupType enum converts between that
 * string and enum values, and getGroupType applies the conversion.
 */
package se.synenia.prenlyapi.api.model.appconfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleGroup {
    private static final String TAG = "TitleGroup";

    /**
     * Enum constant names differ from the wire strings, so the two static methods map between
     * them.
     */
    public enum GroupType {
        applicationTitles, subscriptionTitles, adminUserTitles, all;

        /**
         * Any string not listed, including the default "", maps to all, so unknown types read as
         * all.
         */
        public static GroupType fromString(final String type) {
            switch (type) {
                case "application_titles":
                    return applicationTitles;
                case "subscription_titles":
                    return subscriptionTitles;
                case "adminuser_titles":
                    return adminUserTitles;
                case "all":
                default:
                    return all;
            }
        }
        /**
         * Inverse of fromString for the four constants: every enum value maps back to the string
         * fromString accepts.
         */
        public static String toString(final GroupType type) {
            switch (type) {
                case applicationTitles:
                    return "application_titles";
                case subscriptionTitles:
                    return "subscription_titles";
                case adminUserTitles:
                    return "adminuser_titles";
                case all:
                default:
                    return "all";
            }
        }
    }

    public enum TitleType {
        main, insert, all
    }

    /**
     * Kept as the raw string, and it starts as "" so getGroupType gives all when the JSON has no
     * "type".
     */
    @JsonProperty("type")
    private String type = "";
    @JsonProperty("title_ids")
    public List<Integer> titleIds = new ArrayList<>();

    /**
     * Converts on every call and returns all for unrecognized strings; getGroupTypeAsString gives
     * the original text.
     */
    public GroupType getGroupType() {
        return GroupType.fromString(type);
    }

    public String getGroupTypeAsString() {
        return type;
    }

    /**
     * Returns the live list; it starts empty rather than null when "title_ids" is absent.
     */
    public List<Integer> getTitleIds() {
        return titleIds;
    }
}
