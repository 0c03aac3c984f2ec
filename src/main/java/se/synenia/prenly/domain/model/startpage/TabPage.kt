package se.synenia.prenly.domain.model.startpage

/**
 * A tab of the app's tab bar. customTabProperties is set for CUSTOM tabs, which show a web page.
 */
data class TabPage(
    val icon: Icon,
    val name: String?,
    val type: TabPageType,
    val customTabProperties: CustomTabProperties?
) {
    sealed interface Icon {
        /** An icon from the configured icon set, with a predefined icon in case it is missing. */
        data class Custom(
            val name: String,
            val fallbackIcon: Predefined
        ) : Icon

        enum class Predefined : Icon {
            ANIMAL_FOOTPRINT, BADMINTON_BALL, BELL, BOOKMARK, BUBBLE, CALENDAR, CALENDAR_EMPTY,
            CALENDAR_WITH_TEXT, CARROT_APPLE, CART, CAT, CHAT_BUBBLE, CHESS_HORSE, CLOCK,
            CLOCK_SIMPLE, CLOCK_WITH_ARROW, CONTACT, CREDIT_CARD, CROSSWORD_WITH_PEN, CROWN,
            CURSOR_CLICK, DOG, DOWNLOAD, ENVELOPE, ENVELOPE_NEWS, ENVELOPE_OPEN,
            ENVELOPE_WITH_HEART, FACEBOOK, FACEBOOK_CIRCLE, FIRST_NEWS, FISHING_HOOK,
            FISHING_POLE_WITH_FISH, FLOWER, FOOTBALL, GALLERY, GAME_CONTROLLER, GEAR, GLOBE,
            GLOBE_WITH_USERS, GRID, HAND_SHAKE, HAND_WITH_SPROUT, HAPPY_SAD_MASK, HEADPHONES,
            HEADSET, HEART, HOUSE, IMAGES_TEXT, INFO_CIRCLE, INSTAGRAM, LAPTOP,
            LIGHT_BULB_WITH_GLOW, LINK, LINKEDIN_SQUARE, LIST, LOCATION_PIN, LOCATION_PIN_ON_MAP,
            MAGNIFIER, MAP, MEGAPHONE, MICROPHONE, NAVIGATION_ARROW, NEWS, NEWSPAPER,
            NEWSPAPER_ROLL, NOTE_WITH_PEN, NOTEBOOK, PLATE_WITH_UTENSILS, PODCASTER, SEARCH,
            SHOPPING_BAG, SHUTTLE, SPEECH_BUBBLES, SUDOKU, SUN, SUN_CLOUD, TIK_TOK, TOOLS, TROPHY,
            TROPHY_WITH_STAR, USER, USER_WITH_GEAR, USER_WITH_PAPER, USERS, VIDEO, WEB, X_SQUARE,
            YOUTUBE, UNKNOWN
        }
    }

    enum class TabPageType {
        START, ARCHIVE, MY_CONTENT, TITLE_PAGE, PODCASTS, SETTINGS, CUSTOM, UNKNOWN
    }

    /**
     * contributesContentToStartPage is true when url is also the source of a web content part of
     * the start page.
     */
    data class CustomTabProperties(
        val extraHttpHeaders: Map<String, String>,
        val url: String,
        val showBrowserNavigator: Boolean,
        val enableJsBridge: Boolean,
        val contributesContentToStartPage: Boolean
    )
}
