/*
 * Articles component: its id and, under params, the ArticlesParams settings, which stay null when
 * absent.
 */
package se.synenia.prenlyapi.api.model.startpage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StartPagePartArticles extends StartPagePart {
    /**
     * StartPagePart registers this subclass under this name.
     */
    protected static final String COMPONENT_NAME = "articles";

    @JsonProperty("id")
    public int id;

    @JsonProperty("params")
    public ArticlesParams params = null;
}
