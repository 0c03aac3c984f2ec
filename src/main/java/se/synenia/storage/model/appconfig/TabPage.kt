/*
 * Describes one stored tab: its icon, name, kind and optional custom tab properties. The class
 * uses its generated serializer except for the icon, which IconSerializer maps to and from the
 * private StoredIcon wrapper. serialize puts the icon into whichever StoredIcon field matches its
 * kind. deserialize reads that wrapper back and returns the custom icon if set, otherwise the
 * predefined one, and fails when neither is set. Both enums are written by their constant names.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * icon, name and type are required, and customTabProperties is null when custom_tab_properties is
 * absent. A type string not named in TabPageType fails decoding under the generated enum
 * serializer.
 */
@Serializable
data class TabPage(
    val icon: Icon,
    val name: String,
    val type: TabPageType,
    @SerialName("custom_tab_properties")
    val customTabProperties: CustomTabProperties? = null,
) {
    /**
     * A predefined icon, or a custom icon by name with a predefined fallback. Stored through
     * IconSerializer, as {"predefined": "HOUSE"} or {"custom": {"name": ..., "fallback_icon": ...}}.
     */
    @Serializable(with = IconSerializer::class)
    sealed interface Icon {
        /**
         * A custom icon referred to by name; fallbackIcon is a predefined icon, written by its
         * constant name under fallback_icon.
         */
        @Serializable
        data class Custom(
            val name: String,
            @SerialName("fallback_icon")
            val fallbackIcon: Predefined,
        ) : Icon

        /**
         * Predefined icons are written by their constant names, for example HOUSE as "HOUSE"; a
         * name not in this list fails decoding.
         */
        enum class Predefined : Icon {
            ANIMAL_FOOTPRINT,
            BADMINTON_BALL,
            BELL,
            BOOKMARK,
            BUBBLE,
            CALENDAR,
            CALENDAR_EMPTY,
            CALENDAR_WITH_TEXT,
            CARROT_APPLE,
            CART,
            CAT,
            CHAT_BUBBLE,
            CHESS_HORSE,
            CLOCK,
            CLOCK_SIMPLE,
            CLOCK_WITH_ARROW,
            CONTACT,
            CREDIT_CARD,
            CROSSWORD_WITH_PEN,
            CROWN,
            CURSOR_CLICK,
            DOG,
            DOWNLOAD,
            ENVELOPE,
            ENVELOPE_NEWS,
            ENVELOPE_OPEN,
            ENVELOPE_WITH_HEART,
            FACEBOOK,
            FACEBOOK_CIRCLE,
            FIRST_NEWS,
            FISHING_HOOK,
            FISHING_POLE_WITH_FISH,
            FLOWER,
            FOOTBALL,
            GALLERY,
            GAME_CONTROLLER,
            GEAR,
            GLOBE,
            GLOBE_WITH_USERS,
            GRID,
            HAND_SHAKE,
            HAND_WITH_SPROUT,
            HAPPY_SAD_MASK,
            HEADPHONES,
            HEADSET,
            HEART,
            HOUSE,
            IMAGES_TEXT,
            INFO_CIRCLE,
            INSTAGRAM,
            LAPTOP,
            LIGHT_BULB_WITH_GLOW,
            LINK,
            LINKEDIN_SQUARE,
            LIST,
            LOCATION_PIN,
            LOCATION_PIN_ON_MAP,
            MAGNIFIER,
            MAP,
            MEGAPHONE,
            MICROPHONE,
            NAVIGATION_ARROW,
            NEWS,
            NEWSPAPER,
            NEWSPAPER_ROLL,
            NOTE_WITH_PEN,
            NOTEBOOK,
            PLATE_WITH_UTENSILS,
            PODCASTER,
            SEARCH,
            SHOPPING_BAG,
            SHUTTLE,
            SPEECH_BUBBLES,
            SUDOKU,
            SUN,
            SUN_CLOUD,
            TIK_TOK,
            TOOLS,
            TROPHY,
            TROPHY_WITH_STAR,
            USER,
            USER_WITH_GEAR,
            USER_WITH_PAPER,
            USERS,
            VIDEO,
            WEB,
            X_SQUARE,
            YOUTUBE,
            /**
             * UNKNOWN is a listed constant like the others; decoding yields it only when the
             * stored name is "UNKNOWN".
             */
            UNKNOWN
        }
    }

    /**
     * url is required; the header map may be null, and both flags default to false.
     */
    @Serializable
    data class CustomTabProperties(
        @SerialName("extra_http_headers")
        val extraHttpHeaders: Map<String, String>? = null,
        val url: String,
        @SerialName("show_browser_navigator")
        val showBrowserNavigator: Boolean = false,
        @SerialName("enable_js_bridge")
        val enableJsBridge: Boolean = false,
    )

    /**
     * Tab kinds stored by constant name; as with Predefined, UNKNOWN is decoded only from the
     * literal "UNKNOWN".
     */
    enum class TabPageType {
        START,
        ARCHIVE,
        MY_CONTENT,
        TITLE_PAGE,
        PODCASTS,
        SETTINGS,
        CUSTOM,
        UNKNOWN
    }

    /**
     * Holds exactly one of the two icon kinds; an enum cannot carry a JSON class discriminator,
     * so the kind is the key that is set.
     */
    @Serializable
    private class StoredIcon(
        val predefined: Icon.Predefined? = null,
        val custom: Icon.Custom? = null,
    )

    object IconSerializer : KSerializer<Icon> {
        /**
         * Reusing StoredIcon's descriptor describes the encoded form as an object with optional
         * predefined and custom keys, matching what serialize writes.
         */
        override val descriptor: SerialDescriptor = StoredIcon.serializer().descriptor

        override fun serialize(encoder: Encoder, value: Icon) {
            // The when covers every subtype of the sealed Icon, so adding a kind will not compile
            // until it gets a branch. Example: Predefined.BELL becomes StoredIcon(predefined =
            // BELL), and with Json's default settings the null custom default is left out, giving
            // {"predefined":"BELL"}.
            val stored = when (value) {
                is Icon.Predefined -> StoredIcon(predefined = value)
                is Icon.Custom -> StoredIcon(custom = value)
            }
            // Encoding goes through StoredIcon's generated serializer, so the key names come from
            // its property names.
            encoder.encodeSerializableValue(StoredIcon.serializer(), stored)
        }

        override fun deserialize(decoder: Decoder): Icon {
            // Both keys are optional in StoredIcon, so an empty object decodes here without error
            // and is caught on the next line.
            val stored = decoder.decodeSerializableValue(StoredIcon.serializer())
            // custom wins when both keys are set:
            // {"predefined":"BELL","custom":{"name":"x","fallback_icon":"HOUSE"}} yields the
            // Custom icon. With neither key set, decoding throws SerializationException rather
            // than returning a null icon.
            return stored.custom ?: stored.predefined
                ?: throw SerializationException("Tab icon has neither a predefined nor a custom value")
        }
    }
}
