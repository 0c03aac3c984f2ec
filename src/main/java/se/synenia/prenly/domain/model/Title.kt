package se.synenia.prenly.domain.model

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.serialization.getDefaultJson

@Serializable
data class Title(
    private val issues: List<Issue> = emptyList(),
    @SerialName("uid")
    val id: Int = 0,
    val name: String? = null,
    @SerialName("locale")
    val localeIdentifier: String? = null,
    @SerialName("default_template_id")
    val defaultTemplateId: String? = null,
    val type: String? = null, // standard | insert
    val slug: String? = null,
    val description: String? = null,
    @SerialName("sortorder")
    val sortOrder: Int = 0,

    // Is the title searchable by users
    @SerialName("user_searchable")
    val isUserSearchable: Boolean = false,

    // Preselect title by default in archive for this title
    @SerialName("preselected_in_archive")
    val preselectedInArchive: Boolean = true,

    // Preselect title by default in archive for this title if user
    // enables automatic downloads
    @SerialName("preselected_in_automatic_downloads")
    val preselectedInAutomaticDownloads: Boolean = false,

    @SerialName("visible_in_archive")
    val isVisibleInArchive: Boolean = true,

    @SerialName("is_user_preferred_option")
    val isUserPreferredOption: Boolean = false,

    // Should be shown in automatic downloads in the archive
    @SerialName("visible_in_automatic_downloads")
    val isVisibleInAutomaticDownloads: Boolean = true,

    @SerialName("enabled_in_title_pages")
    val isEnabledInTitlePages: Boolean = true,

    @SerialName("relative_path")
    val relativePath: String? = null,

    // thumbnail cover image
    val thumbnail: Media? = null,

    // logo image to be shown in black
    @SerialName("logo")
    val lightLogo: Media? = null,

    // logo image to be shown in white
    @SerialName("dark_logo")
    val darkLogo: Media? = null,

    private val sharing: TitleSharing? = TitleSharing()
) {

    /**
     * Only the uid is compared, so titles that differ in other fields still match.
     */
    fun equalsById(id: Int) = (this.id == id)

    fun getLocale(): Locale {
        // Requires localeIdentifier to be non-null, or this throws. Both "sv_SE" and "sv-SE" split
        // to ["sv", "SE"], and a trailing separator such as "sv_" leaves ["sv"].
        val parts = localeIdentifier!!.split("_", "-").dropLastWhile {
            it.isEmpty()
        }.toTypedArray()

        // Anything other than exactly a language and a country, such as "sv" or "sv_SE_x", falls
        // back to the device default locale.
        if (parts.size != 2) return Locale.getDefault()

        return Locale(parts[0], parts[1])
    }

    // Falls back to the default sharing settings when none were given
    fun getSharing(): TitleSharing = sharing ?: TitleSharing()

    fun isArticleSharingAllowed() = getSharing().articleSharingEnabled

    fun isSpreadSharingAllowed() = getSharing().spreadSharingEnabled

    /**
     * The path is the uid as text, so 42 becomes "42".
     */
    fun getPath() = id.toString()

    companion object {
        const val TYPE_STANDARD = "standard"
        const val TYPE_INSERT = "insert"

        // A custom JSON list serializer / deserializer

        @JvmStatic
        @Throws(IllegalArgumentException::class, SerializationException::class)
        fun readJsonList(json: String?): List<Title> {
            // A null input yields an empty list, while malformed JSON throws instead.
            if (json == null) return emptyList()

            val defaultJson = Json.getDefaultJson()
            return defaultJson.decodeFromString(ListSerializer(serializer()), json)
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class, SerializationException::class)
        fun writeJsonList(titles: List<Title>?): String {
            val defaultJson = Json.getDefaultJson()
            val titles = titles ?: emptyList()
            // A null list is written as an empty JSON array, "[]".
            return defaultJson.encodeToString(ListSerializer(serializer().nullable), titles);
        }
    }
}
