/*
 * Root type for start-page components: Jackson reads the "component" property of each JSON object
 * and builds the subclass registered under that name. A missing or unrecognised name falls back to
 * StartPagePartEmpty through defaultImpl, so an unknown component is read as an empty part instead
 * of failing.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
        // Two names come from the subclasses' COMPONENT_NAME constants, so changing a constant
        // changes the name matched here; the other names are literals.
        @JsonSubTypes.Type(value = StartPagePartArticles.class, name = StartPagePartArticles.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartLatestIssueHeader.class, name = "issue-header"),
        @JsonSubTypes.Type(value = StartPagePartSingleIssue.class, name = "single-issue"),
        @JsonSubTypes.Type(value = StartPagePartBanner.class, name = StartPagePartBanner.COMPONENT_NAME),
        @JsonSubTypes.Type(value = StartPagePartText.class, name = "text"),
        @JsonSubTypes.Type(value = StartPagePartCarousel.class, name = "carousel"),
        @JsonSubTypes.Type(value = StartPagePartSelectedIssues.class, name = "selected-issues"),
        @JsonSubTypes.Type(value = StartPagePartTitleGroup.class, name = "dynamic"),
        @JsonSubTypes.Type(value = StartPagePartHistorical.class, name = "historical"),
        @JsonSubTypes.Type(value = StartPagePartPodcast.class, name = "podcasts"),
        @JsonSubTypes.Type(value = StartPagePartWebContent.class, name = "web-view-content"),
        @JsonSubTypes.Type(value = StartPagePartEmpty.class, name = "empty")
})
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "component",
        defaultImpl = StartPagePartEmpty.class)
public abstract class StartPagePart {}
