/*
 * Each function reads its input only through getters and builds new storage objects, with no
 * shared state between calls. The carousel converter flattens the nested content and theme configs
 * into a single positional constructor call. The icon and size converters switch on each constant,
 * and the banner converter turns device config singletons into string labels. Nested lists are
 * rebuilt element by element and returned through ListConversions.toMutableList.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import se.synenia.prenly.domain.model.startpage.BannerImage;
import se.synenia.prenly.domain.model.startpage.IssueFilter;
import se.synenia.storage.model.appconfig.TabPage;
import se.synenia.storage.model.startpage.CarouselSize;
import se.synenia.storage.model.startpage.CarouselStartPageComponentParams;

/**
 * Converts domain start-page models into their storage counterparts. Enum and device values with
 * no storage match throw NoWhenBranchMatchedException.
 */
public abstract class StartPageConverters {
    /**
     * Gathers every field into locals and then makes one positional constructor call. A local
     * placed in the wrong slot would still compile wherever the types match, so the argument order
     * must follow the storage constructor exactly.
     */
    public static final CarouselStartPageComponentParams toStorageCarouselParams(se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams params) {
        // A null content config throws NullPointerException at the first getter call, before any
        // storage object is built.
        String header = params.getContentConfig().getHeader();
        String description = params.getContentConfig().getDescription();
        String cellHeader = params.getContentConfig().getCellHeader();
        String cellSubheader = params.getContentConfig().getCellSubheader();
        // The download-button flag is read here with the other content fields, but it is passed
        // near the end of the constructor call, after the favorite-title flags.
        boolean showIssueDownloadButton = params.getContentConfig().getShowIssueDownloadButton();
        List<Integer> titles = params.getTitles();
        // The three user-preferred-title flags are passed together, in this order, directly after
        // titles.
        boolean useUserPreferredTitle = params.getUseUserPreferredTitle();
        boolean showPartsForUserPreferredTitle = params.getShowPartsForUserPreferredTitle();
        boolean showInsertsForUserPreferredTitle = params.getShowInsertsForUserPreferredTitle();
        // startIndex is read from the field directly, unlike its neighbors, which all go through
        // getters.
        int startIndex = params.startIndex;
        // issueLimit, numberOfDays and startDay are copied as plain ints without any range check.
        int issueLimit = params.getIssueLimit();
        int numberOfDays = params.getNumberOfDays();
        int startDay = params.getStartDay();
        // Issue filters are optional. Null stays null in the storage params, while an empty list
        // becomes an empty mutable list.
        Iterable issueFilters = params.getIssueFilters();
        ArrayList issueFilterList;
        if (issueFilters != null) {
            // collectionSizeOrDefault presizes the list to the collection's size, or to 10 when
            // the iterable is not a Collection.
            ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(issueFilters, 10));
            for (IssueFilter filter : (Iterable<IssueFilter>) issueFilters) {
                // Each domain filter becomes a storage IssueFilter built from its interval and
                // amount, keeping the input order.
                converted.add(new se.synenia.storage.model.startpage.IssueFilter(filter.getInterval(), filter.getAmount()));
            }
            issueFilterList = ListConversions.toMutableList(converted);
        } else {
            issueFilterList = null;
        }
        // Each of the seven theme colors is split into a light and a dark string. The numbered
        // locals pair up in this order: background, cell background, header text, description
        // text, cell text, cell header text and cell subheader text. A null theme config or color
        // object throws NullPointerException at its getter.
        String lightColor = params.getThemeConfig().getBackgroundColor().getLightColor();
        String darkColor = params.getThemeConfig().getBackgroundColor().getDarkColor();
        String lightColor2 = params.getThemeConfig().getCellBackgroundColor().getLightColor();
        String darkColor2 = params.getThemeConfig().getCellBackgroundColor().getDarkColor();
        String lightColor3 = params.getThemeConfig().getHeaderTextColor().getLightColor();
        String darkColor3 = params.getThemeConfig().getHeaderTextColor().getDarkColor();
        String lightColor4 = params.getThemeConfig().getDescriptionTextColor().getLightColor();
        String darkColor4 = params.getThemeConfig().getDescriptionTextColor().getDarkColor();
        String lightColor5 = params.getThemeConfig().getCellTextColor().getLightColor();
        String darkColor5 = params.getThemeConfig().getCellTextColor().getDarkColor();
        String lightColor6 = params.getThemeConfig().getCellHeaderTextColor().getLightColor();
        String darkColor6 = params.getThemeConfig().getCellHeaderTextColor().getDarkColor();
        String lightColor7 = params.getThemeConfig().getCellSubheaderTextColor().getLightColor();
        String darkColor7 = params.getThemeConfig().getCellSubheaderTextColor().getDarkColor();
        // The size is passed on as the string the domain getter returns; it does not go through
        // toStorageCarouselSize.
        String size = params.getSize();
        Set<Integer> showPartsForTitles = params.getShowPartsForTitles();
        Set<Integer> showInsertsForTitles = params.getShowInsertsForTitles();
        boolean useFavoriteTitles = params.getUseFavoriteTitles();
        boolean showPartsForFavoriteTitles = params.getShowPartsForFavoriteTitles();
        boolean showInsertsForFavoriteTitles = params.getShowInsertsForFavoriteTitles();
        boolean countIssuesPerTitle = params.getCountIssuesPerTitle();
        // The argument order is: content strings, titles, the user-preferred flags, the four ints,
        // the filter list, the fourteen color strings in light-dark pairs, size, the two title
        // sets, the favorite flags, and finally the download-button and count flags.
        return new CarouselStartPageComponentParams(header, description, cellHeader, cellSubheader, titles, useUserPreferredTitle, showPartsForUserPreferredTitle, showInsertsForUserPreferredTitle, startIndex, issueLimit, numberOfDays, startDay, issueFilterList, lightColor, darkColor, lightColor2, darkColor2, lightColor3, darkColor3, lightColor4, darkColor4, lightColor5, darkColor5, lightColor6, darkColor6, lightColor7, darkColor7, size, showPartsForTitles, showInsertsForTitles, useFavoriteTitles, showPartsForFavoriteTitles, showInsertsForFavoriteTitles, showIssueDownloadButton, countIssuesPerTitle);
    }

    /**
     * Maps each domain icon constant to the storage constant with the identical name. There is one
     * case per listed value, UNKNOWN included, and none of the cases falls through.
     */
    public static final TabPage.Icon.Predefined toStorageIcon(se.synenia.prenly.domain.model.startpage.TabPage.Icon.Predefined predefined) {
        // A null argument throws NullPointerException from the switch before any case is tested.
        switch (predefined) {
            case ANIMAL_FOOTPRINT:
                return TabPage.Icon.Predefined.ANIMAL_FOOTPRINT;
            case BADMINTON_BALL:
                return TabPage.Icon.Predefined.BADMINTON_BALL;
            case BELL:
                return TabPage.Icon.Predefined.BELL;
            case BOOKMARK:
                return TabPage.Icon.Predefined.BOOKMARK;
            case BUBBLE:
                return TabPage.Icon.Predefined.BUBBLE;
            case CALENDAR:
                return TabPage.Icon.Predefined.CALENDAR;
            case CALENDAR_EMPTY:
                return TabPage.Icon.Predefined.CALENDAR_EMPTY;
            case CALENDAR_WITH_TEXT:
                return TabPage.Icon.Predefined.CALENDAR_WITH_TEXT;
            case CARROT_APPLE:
                return TabPage.Icon.Predefined.CARROT_APPLE;
            case CART:
                return TabPage.Icon.Predefined.CART;
            case CAT:
                return TabPage.Icon.Predefined.CAT;
            case CHAT_BUBBLE:
                return TabPage.Icon.Predefined.CHAT_BUBBLE;
            case CHESS_HORSE:
                return TabPage.Icon.Predefined.CHESS_HORSE;
            case CLOCK:
                return TabPage.Icon.Predefined.CLOCK;
            case CLOCK_SIMPLE:
                return TabPage.Icon.Predefined.CLOCK_SIMPLE;
            case CLOCK_WITH_ARROW:
                return TabPage.Icon.Predefined.CLOCK_WITH_ARROW;
            case CONTACT:
                return TabPage.Icon.Predefined.CONTACT;
            case CREDIT_CARD:
                return TabPage.Icon.Predefined.CREDIT_CARD;
            case CROSSWORD_WITH_PEN:
                return TabPage.Icon.Predefined.CROSSWORD_WITH_PEN;
            case CROWN:
                return TabPage.Icon.Predefined.CROWN;
            case CURSOR_CLICK:
                return TabPage.Icon.Predefined.CURSOR_CLICK;
            case DOG:
                return TabPage.Icon.Predefined.DOG;
            case DOWNLOAD:
                return TabPage.Icon.Predefined.DOWNLOAD;
            case ENVELOPE:
                return TabPage.Icon.Predefined.ENVELOPE;
            case ENVELOPE_NEWS:
                return TabPage.Icon.Predefined.ENVELOPE_NEWS;
            case ENVELOPE_OPEN:
                return TabPage.Icon.Predefined.ENVELOPE_OPEN;
            case ENVELOPE_WITH_HEART:
                return TabPage.Icon.Predefined.ENVELOPE_WITH_HEART;
            case FACEBOOK:
                return TabPage.Icon.Predefined.FACEBOOK;
            case FACEBOOK_CIRCLE:
                return TabPage.Icon.Predefined.FACEBOOK_CIRCLE;
            case FIRST_NEWS:
                return TabPage.Icon.Predefined.FIRST_NEWS;
            case FISHING_HOOK:
                return TabPage.Icon.Predefined.FISHING_HOOK;
            case FISHING_POLE_WITH_FISH:
                return TabPage.Icon.Predefined.FISHING_POLE_WITH_FISH;
            case FLOWER:
                return TabPage.Icon.Predefined.FLOWER;
            case FOOTBALL:
                return TabPage.Icon.Predefined.FOOTBALL;
            case GALLERY:
                return TabPage.Icon.Predefined.GALLERY;
            case GAME_CONTROLLER:
                return TabPage.Icon.Predefined.GAME_CONTROLLER;
            case GEAR:
                return TabPage.Icon.Predefined.GEAR;
            case GLOBE:
                return TabPage.Icon.Predefined.GLOBE;
            case GLOBE_WITH_USERS:
                return TabPage.Icon.Predefined.GLOBE_WITH_USERS;
            case GRID:
                return TabPage.Icon.Predefined.GRID;
            case HAND_SHAKE:
                return TabPage.Icon.Predefined.HAND_SHAKE;
            case HAND_WITH_SPROUT:
                return TabPage.Icon.Predefined.HAND_WITH_SPROUT;
            case HAPPY_SAD_MASK:
                return TabPage.Icon.Predefined.HAPPY_SAD_MASK;
            case HEADPHONES:
                return TabPage.Icon.Predefined.HEADPHONES;
            case HEADSET:
                return TabPage.Icon.Predefined.HEADSET;
            case HEART:
                return TabPage.Icon.Predefined.HEART;
            case HOUSE:
                return TabPage.Icon.Predefined.HOUSE;
            case IMAGES_TEXT:
                return TabPage.Icon.Predefined.IMAGES_TEXT;
            case INFO_CIRCLE:
                return TabPage.Icon.Predefined.INFO_CIRCLE;
            case INSTAGRAM:
                return TabPage.Icon.Predefined.INSTAGRAM;
            case LAPTOP:
                return TabPage.Icon.Predefined.LAPTOP;
            case LIGHT_BULB_WITH_GLOW:
                return TabPage.Icon.Predefined.LIGHT_BULB_WITH_GLOW;
            case LINK:
                return TabPage.Icon.Predefined.LINK;
            case LINKEDIN_SQUARE:
                return TabPage.Icon.Predefined.LINKEDIN_SQUARE;
            case LIST:
                return TabPage.Icon.Predefined.LIST;
            case LOCATION_PIN:
                return TabPage.Icon.Predefined.LOCATION_PIN;
            case LOCATION_PIN_ON_MAP:
                return TabPage.Icon.Predefined.LOCATION_PIN_ON_MAP;
            case MAGNIFIER:
                return TabPage.Icon.Predefined.MAGNIFIER;
            case MAP:
                return TabPage.Icon.Predefined.MAP;
            case MEGAPHONE:
                return TabPage.Icon.Predefined.MEGAPHONE;
            case MICROPHONE:
                return TabPage.Icon.Predefined.MICROPHONE;
            case NAVIGATION_ARROW:
                return TabPage.Icon.Predefined.NAVIGATION_ARROW;
            case NEWS:
                return TabPage.Icon.Predefined.NEWS;
            case NEWSPAPER:
                return TabPage.Icon.Predefined.NEWSPAPER;
            case NEWSPAPER_ROLL:
                return TabPage.Icon.Predefined.NEWSPAPER_ROLL;
            case NOTE_WITH_PEN:
                return TabPage.Icon.Predefined.NOTE_WITH_PEN;
            case NOTEBOOK:
                return TabPage.Icon.Predefined.NOTEBOOK;
            case PLATE_WITH_UTENSILS:
                return TabPage.Icon.Predefined.PLATE_WITH_UTENSILS;
            case PODCASTER:
                return TabPage.Icon.Predefined.PODCASTER;
            case SEARCH:
                return TabPage.Icon.Predefined.SEARCH;
            case SHOPPING_BAG:
                return TabPage.Icon.Predefined.SHOPPING_BAG;
            case SHUTTLE:
                return TabPage.Icon.Predefined.SHUTTLE;
            case SPEECH_BUBBLES:
                return TabPage.Icon.Predefined.SPEECH_BUBBLES;
            case SUDOKU:
                return TabPage.Icon.Predefined.SUDOKU;
            case SUN:
                return TabPage.Icon.Predefined.SUN;
            case SUN_CLOUD:
                return TabPage.Icon.Predefined.SUN_CLOUD;
            case TIK_TOK:
                return TabPage.Icon.Predefined.TIK_TOK;
            case TOOLS:
                return TabPage.Icon.Predefined.TOOLS;
            case TROPHY:
                return TabPage.Icon.Predefined.TROPHY;
            case TROPHY_WITH_STAR:
                return TabPage.Icon.Predefined.TROPHY_WITH_STAR;
            case USER:
                return TabPage.Icon.Predefined.USER;
            case USER_WITH_GEAR:
                return TabPage.Icon.Predefined.USER_WITH_GEAR;
            case USER_WITH_PAPER:
                return TabPage.Icon.Predefined.USER_WITH_PAPER;
            case USERS:
                return TabPage.Icon.Predefined.USERS;
            case VIDEO:
                return TabPage.Icon.Predefined.VIDEO;
            case WEB:
                return TabPage.Icon.Predefined.WEB;
            case X_SQUARE:
                return TabPage.Icon.Predefined.X_SQUARE;
            case YOUTUBE:
                return TabPage.Icon.Predefined.YOUTUBE;
            // UNKNOWN is mapped like every other constant rather than rejected, so only a constant
            // missing from this list reaches the default branch.
            case UNKNOWN:
                return TabPage.Icon.Predefined.UNKNOWN;
            default:
                // Reached only for a domain constant that has no case above; any such constant
                // throws instead of being mapped to a guessed value.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Converts each banner image in input order. Size class and source are kept, and the device
     * config singleton is replaced by a string label or null. The result is returned as a mutable
     * list.
     */
    public static final ArrayList toStorageBannerImages(List images) {
        // Presizes the list to the input's size through collectionSizeOrDefault.
        ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(images, 10));
        // The raw List is cast per element, so an element that is not a BannerImage throws
        // ClassCastException when the loop reaches it.
        for (BannerImage image : (List<BannerImage>) images) {
            String sizeClass = image.getSizeClass();
            String source = image.getSource();
            BannerImage.DeviceConfig deviceConfig = image.getDeviceConfig();
            String deviceName;
            // The config is compared against each singleton INSTANCE in turn with
            // Intrinsics.areEqual, which uses equals, so the first match decides the label.
            if (Intrinsics.areEqual(deviceConfig, BannerImage.DeviceConfig.PhonePortrait.INSTANCE)) {
                deviceName = "phone-portrait";
            }
            else if (Intrinsics.areEqual(deviceConfig, BannerImage.DeviceConfig.PhoneLandscape.INSTANCE)) {
                deviceName = "phone-landscape";
            }
            else if (Intrinsics.areEqual(deviceConfig, BannerImage.DeviceConfig.TabletPortrait.INSTANCE)) {
                deviceName = "tablet-portrait";
            }
            else if (Intrinsics.areEqual(deviceConfig, BannerImage.DeviceConfig.TabletLandscape.INSTANCE)) {
                deviceName = "tablet-landscape";
            }
            else if (Intrinsics.areEqual(deviceConfig, BannerImage.DeviceConfig.Fallback.INSTANCE)) {
                // The fallback config carries no device label, so the storage image gets a null
                // device name.
                deviceName = null;
            }
            else {
                // Any config other than the six known instances throws, so a new config subtype
                // needs its own branch here.
                if (!Intrinsics.areEqual(deviceConfig, BannerImage.DeviceConfig.Unknown.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                // Unknown becomes the literal "Unknown", capitalized, unlike the lowercase
                // hyphenated labels above.
                deviceName = "Unknown";
            }
            // The storage constructor takes the device name between size class and source, which
            // differs from the order the fields are read above.
            converted.add(new se.synenia.storage.model.startpage.BannerImage(sizeClass, deviceName, source));
        }
        return ListConversions.toMutableList(converted);
    }

    /**
     * Maps the four domain sizes to the storage constants with the same lowercase names. Any other
     * value throws NoWhenBranchMatchedException, and null throws NullPointerException from the
     * switch.
     */
    public static final CarouselSize toStorageCarouselSize(se.synenia.prenly.domain.model.startpage.CarouselSize size) {
        switch (size) {
            case small:
                return CarouselSize.small;
            case medium:
                return CarouselSize.medium;
            case large:
                return CarouselSize.large;
            case xlarge:
                return CarouselSize.xlarge;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
