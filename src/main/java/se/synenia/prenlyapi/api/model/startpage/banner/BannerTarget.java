/*
 * Base of banner targets, chosen by Jackson from the JSON "type" property: issue, link, login,
 * application and empty map to their subclasses. Any other or missing type falls back to
 * BannerTargetGone, and getTargetName reports which kind was built.
 */
package se.synenia.prenlyapi.api.model.startpage.banner;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = BannerTargetIssue.class, name = "issue"),
        @JsonSubTypes.Type(value = BannerTargetLink.class, name = "link"),
        @JsonSubTypes.Type(value = BannerTargetLogin.class, name = "login"),
        @JsonSubTypes.Type(value = BannerTargetApp.class, name = "application"),
        @JsonSubTypes.Type(value = BannerTargetEmpty.class, name = "empty"),
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type",
        defaultImpl = BannerTargetGone.class
)
public abstract class BannerTarget {
  public abstract String getTargetName();
}
