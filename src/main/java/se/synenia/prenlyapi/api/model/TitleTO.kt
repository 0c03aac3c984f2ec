package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A title as the server lists it; flags the server leaves out take the same defaults as the
 * domain Title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TitleTO(
    @JsonProperty("uid")
    val id: Int = 0,

    @JsonProperty("name")
    val name: String? = null,

    @JsonProperty("locale")
    val localeIdentifier: String? = null,

    @JsonProperty("default_template_id")
    val defaultTemplateId: String? = null,

    /** standard | insert */
    @JsonProperty("type")
    val type: String? = null,

    @JsonProperty("slug")
    val slug: String? = null,

    @JsonProperty("description")
    val description: String? = null,

    @JsonProperty("sortorder")
    val sortOrder: Int = 0,

    @JsonProperty("user_searchable")
    val isUserSearchable: Boolean = false,

    @JsonProperty("preselected_in_archive")
    val preselectedInArchive: Boolean = true,

    @JsonProperty("preselected_in_automatic_downloads")
    val preselectedInAutomaticDownloads: Boolean = false,

    @JsonProperty("visible_in_archive")
    val isVisibleInArchive: Boolean = true,

    @JsonProperty("is_user_preferred_option")
    val isUserPreferredOption: Boolean = false,

    @JsonProperty("visible_in_automatic_downloads")
    val isVisibleInAutomaticDownloads: Boolean = true,

    @JsonProperty("enabled_in_title_pages")
    val isEnabledInTitlePages: Boolean = true,

    @JsonProperty("relative_path")
    val relativePath: String? = null,

    @JsonProperty("thumbnail")
    val thumbnail: ImageTO? = null,

    /** The logo shown in black. */
    @JsonProperty("logo")
    val lightLogo: ImageTO? = null,

    /** The logo shown in white. */
    @JsonProperty("dark_logo")
    val darkLogo: ImageTO? = null,

    @JsonProperty("sharing")
    val sharing: TitleSharingTO? = null
)
