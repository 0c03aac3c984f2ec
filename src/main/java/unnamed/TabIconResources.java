/*
 * Holds int constants, one per tab icon name, with no methods and no mutable state, so callers
 * only read these values by name. The names come in groups of three: a plain name, a _filled form
 * and an _outlined form. Declarations follow the character order of the names, and the values rise
 * by one down the file apart from one gap of three. Each constant is a static final int set from a
 * literal, so the Java compiler copies its value into every class that uses it, and a changed
 * value reaches callers only once they are recompiled.
 */
package unnamed;

/**
 * Declared abstract and holding only fields, the class cannot be created with new; callers reach
 * the constants through static access such as TabIconResources.ic_tab_bell.
 */
public abstract class TabIconResources {
    /**
     * The values run from 2131231042 here to 2131231308 on the last line, which is 267 integers.
     * Only 264 constants are declared, because three values after the microphone group are
     * skipped. A range check from the first value to the last would therefore also accept those
     * three undeclared values.
     */
    public static final int ic_tab_animal_footprint = 2131231042;
    /**
     * Every value is a constant expression, so these names can serve as case labels in a switch.
     * No two constants share a value, since each line is higher than the one before, which keeps
     * such a switch free of duplicate labels.
     */
    public static final int ic_tab_animal_footprint_filled = 2131231043;
    public static final int ic_tab_animal_footprint_outlined = 2131231044;
    /**
     * When no longer name sorts between an icon's plain and _filled forms, its three values are
     * consecutive. Here the plain form is 2131231045, _filled is 2131231046 and _outlined is
     * 2131231047, so filled = plain + 1 and outlined = plain + 2 hold for this icon.
     */
    public static final int ic_tab_badminton_ball = 2131231045;
    public static final int ic_tab_badminton_ball_filled = 2131231046;
    public static final int ic_tab_badminton_ball_outlined = 2131231047;
    public static final int ic_tab_bell = 2131231048;
    public static final int ic_tab_bell_filled = 2131231049;
    public static final int ic_tab_bell_outlined = 2131231050;
    public static final int ic_tab_bookmark = 2131231051;
    public static final int ic_tab_bookmark_filled = 2131231052;
    public static final int ic_tab_bookmark_outlined = 2131231053;
    public static final int ic_tab_bubble = 2131231054;
    public static final int ic_tab_bubble_filled = 2131231055;
    public static final int ic_tab_bubble_outlined = 2131231056;
    /**
     * This is where that arithmetic fails. The _empty triple sorts between the plain name and
     * _filled, so ic_tab_calendar is 2131231057 but ic_tab_calendar_filled is 2131231061, four
     * higher, and _outlined is 2131231062. The _with_text triple follows _outlined because 'w'
     * sorts after 'o'. Choosing a variant by name works for every icon, while adding an offset
     * does not.
     */
    public static final int ic_tab_calendar = 2131231057;
    /**
     * A sub-variant such as calendar_empty is itself a full triple (2131231058, 2131231059,
     * 2131231060), so it can be used as an icon of its own with the same plain, filled or outlined
     * choice.
     */
    public static final int ic_tab_calendar_empty = 2131231058;
    public static final int ic_tab_calendar_empty_filled = 2131231059;
    public static final int ic_tab_calendar_empty_outlined = 2131231060;
    public static final int ic_tab_calendar_filled = 2131231061;
    public static final int ic_tab_calendar_outlined = 2131231062;
    public static final int ic_tab_calendar_with_text = 2131231063;
    public static final int ic_tab_calendar_with_text_filled = 2131231064;
    public static final int ic_tab_calendar_with_text_outlined = 2131231065;
    public static final int ic_tab_carrot_apple = 2131231066;
    public static final int ic_tab_carrot_apple_filled = 2131231067;
    public static final int ic_tab_carrot_apple_outlined = 2131231068;
    public static final int ic_tab_cart = 2131231069;
    public static final int ic_tab_cart_filled = 2131231070;
    public static final int ic_tab_cart_outlined = 2131231071;
    public static final int ic_tab_cat = 2131231072;
    public static final int ic_tab_cat_filled = 2131231073;
    public static final int ic_tab_cat_outlined = 2131231074;
    public static final int ic_tab_chat_bubble = 2131231075;
    public static final int ic_tab_chat_bubble_filled = 2131231076;
    public static final int ic_tab_chat_bubble_outlined = 2131231077;
    public static final int ic_tab_chess_horse = 2131231078;
    public static final int ic_tab_chess_horse_filled = 2131231079;
    public static final int ic_tab_chess_horse_outlined = 2131231080;
    /**
     * Having sub-variants does not always break the pattern; it depends on where their names sort.
     * clock_simple and clock_with_arrow come after clock_outlined, because "_o" sorts before "_s"
     * and "_w". The plain clock triple therefore stays consecutive, 2131231081 to 2131231083.
     */
    public static final int ic_tab_clock = 2131231081;
    public static final int ic_tab_clock_filled = 2131231082;
    public static final int ic_tab_clock_outlined = 2131231083;
    public static final int ic_tab_clock_simple = 2131231084;
    public static final int ic_tab_clock_simple_filled = 2131231085;
    public static final int ic_tab_clock_simple_outlined = 2131231086;
    public static final int ic_tab_clock_with_arrow = 2131231087;
    public static final int ic_tab_clock_with_arrow_filled = 2131231088;
    public static final int ic_tab_clock_with_arrow_outlined = 2131231089;
    public static final int ic_tab_contact = 2131231090;
    public static final int ic_tab_contact_filled = 2131231091;
    public static final int ic_tab_contact_outlined = 2131231092;
    public static final int ic_tab_credit_card = 2131231093;
    public static final int ic_tab_credit_card_filled = 2131231094;
    public static final int ic_tab_credit_card_outlined = 2131231095;
    public static final int ic_tab_crossword_with_pen = 2131231096;
    public static final int ic_tab_crossword_with_pen_filled = 2131231097;
    public static final int ic_tab_crossword_with_pen_outlined = 2131231098;
    public static final int ic_tab_crown = 2131231099;
    public static final int ic_tab_crown_filled = 2131231100;
    public static final int ic_tab_crown_outlined = 2131231101;
    public static final int ic_tab_cursor_click = 2131231102;
    public static final int ic_tab_cursor_click_filled = 2131231103;
    public static final int ic_tab_cursor_click_outlined = 2131231104;
    public static final int ic_tab_dog = 2131231105;
    public static final int ic_tab_dog_filled = 2131231106;
    public static final int ic_tab_dog_outlined = 2131231107;
    public static final int ic_tab_download = 2131231108;
    public static final int ic_tab_download_filled = 2131231109;
    public static final int ic_tab_download_outlined = 2131231110;
    /**
     * This gives the widest spread in one triple. The plain form is 2131231111 and _filled is
     * 2131231112, so filled = plain + 1 still holds. The _news and _open triples then sort ahead
     * of _outlined, which puts _outlined at 2131231119, eight above the plain value.
     */
    public static final int ic_tab_envelope = 2131231111;
    public static final int ic_tab_envelope_filled = 2131231112;
    public static final int ic_tab_envelope_news = 2131231113;
    public static final int ic_tab_envelope_news_filled = 2131231114;
    public static final int ic_tab_envelope_news_outlined = 2131231115;
    public static final int ic_tab_envelope_open = 2131231116;
    public static final int ic_tab_envelope_open_filled = 2131231117;
    public static final int ic_tab_envelope_open_outlined = 2131231118;
    public static final int ic_tab_envelope_outlined = 2131231119;
    public static final int ic_tab_envelope_with_heart = 2131231120;
    public static final int ic_tab_envelope_with_heart_filled = 2131231121;
    public static final int ic_tab_envelope_with_heart_outlined = 2131231122;
    public static final int ic_tab_facebook = 2131231123;
    /**
     * The _circle triple (2131231124 to 2131231126) sits between the plain constant above and
     * _filled below. Here even filled = plain + 1 fails: the plain value is 2131231123 and _filled
     * is 2131231127.
     */
    public static final int ic_tab_facebook_circle = 2131231124;
    public static final int ic_tab_facebook_circle_filled = 2131231125;
    public static final int ic_tab_facebook_circle_outlined = 2131231126;
    public static final int ic_tab_facebook_filled = 2131231127;
    public static final int ic_tab_facebook_outlined = 2131231128;
    public static final int ic_tab_first_news = 2131231129;
    public static final int ic_tab_first_news_filled = 2131231130;
    public static final int ic_tab_first_news_outlined = 2131231131;
    public static final int ic_tab_fishing_hook = 2131231132;
    public static final int ic_tab_fishing_hook_filled = 2131231133;
    public static final int ic_tab_fishing_hook_outlined = 2131231134;
    public static final int ic_tab_fishing_pole_with_fish = 2131231135;
    public static final int ic_tab_fishing_pole_with_fish_filled = 2131231136;
    public static final int ic_tab_fishing_pole_with_fish_outlined = 2131231137;
    public static final int ic_tab_flower = 2131231138;
    public static final int ic_tab_flower_filled = 2131231139;
    public static final int ic_tab_flower_outlined = 2131231140;
    public static final int ic_tab_football = 2131231141;
    public static final int ic_tab_football_filled = 2131231142;
    public static final int ic_tab_football_outlined = 2131231143;
    public static final int ic_tab_gallery = 2131231144;
    public static final int ic_tab_gallery_filled = 2131231145;
    public static final int ic_tab_gallery_outlined = 2131231146;
    public static final int ic_tab_game_controller = 2131231147;
    public static final int ic_tab_game_controller_filled = 2131231148;
    public static final int ic_tab_game_controller_outlined = 2131231149;
    public static final int ic_tab_gear = 2131231150;
    public static final int ic_tab_gear_filled = 2131231151;
    public static final int ic_tab_gear_outlined = 2131231152;
    public static final int ic_tab_globe = 2131231153;
    public static final int ic_tab_globe_filled = 2131231154;
    public static final int ic_tab_globe_outlined = 2131231155;
    public static final int ic_tab_globe_with_users = 2131231156;
    public static final int ic_tab_globe_with_users_filled = 2131231157;
    public static final int ic_tab_globe_with_users_outlined = 2131231158;
    public static final int ic_tab_grid = 2131231159;
    public static final int ic_tab_grid_filled = 2131231160;
    public static final int ic_tab_grid_outlined = 2131231161;
    public static final int ic_tab_hand_shake = 2131231162;
    public static final int ic_tab_hand_shake_filled = 2131231163;
    public static final int ic_tab_hand_shake_outlined = 2131231164;
    public static final int ic_tab_hand_with_sprout = 2131231165;
    public static final int ic_tab_hand_with_sprout_filled = 2131231166;
    public static final int ic_tab_hand_with_sprout_outlined = 2131231167;
    public static final int ic_tab_happy_sad_mask = 2131231168;
    public static final int ic_tab_happy_sad_mask_filled = 2131231169;
    public static final int ic_tab_happy_sad_mask_outlined = 2131231170;
    public static final int ic_tab_headphones = 2131231171;
    public static final int ic_tab_headphones_filled = 2131231172;
    public static final int ic_tab_headphones_outlined = 2131231173;
    public static final int ic_tab_headset = 2131231174;
    public static final int ic_tab_headset_filled = 2131231175;
    public static final int ic_tab_headset_outlined = 2131231176;
    public static final int ic_tab_heart = 2131231177;
    public static final int ic_tab_heart_filled = 2131231178;
    public static final int ic_tab_heart_outlined = 2131231179;
    public static final int ic_tab_house = 2131231180;
    public static final int ic_tab_house_filled = 2131231181;
    public static final int ic_tab_house_outlined = 2131231182;
    public static final int ic_tab_images_text = 2131231183;
    public static final int ic_tab_images_text_filled = 2131231184;
    public static final int ic_tab_images_text_outlined = 2131231185;
    public static final int ic_tab_info_circle = 2131231186;
    public static final int ic_tab_info_circle_filled = 2131231187;
    public static final int ic_tab_info_circle_outlined = 2131231188;
    public static final int ic_tab_instagram = 2131231189;
    public static final int ic_tab_instagram_filled = 2131231190;
    public static final int ic_tab_instagram_outlined = 2131231191;
    public static final int ic_tab_laptop = 2131231192;
    public static final int ic_tab_laptop_filled = 2131231193;
    public static final int ic_tab_laptop_outlined = 2131231194;
    public static final int ic_tab_light_bulb_with_glow = 2131231195;
    public static final int ic_tab_light_bulb_with_glow_filled = 2131231196;
    public static final int ic_tab_light_bulb_with_glow_outlined = 2131231197;
    public static final int ic_tab_link = 2131231198;
    public static final int ic_tab_link_filled = 2131231199;
    public static final int ic_tab_link_outlined = 2131231200;
    public static final int ic_tab_linkedin_square = 2131231201;
    public static final int ic_tab_linkedin_square_filled = 2131231202;
    public static final int ic_tab_linkedin_square_outlined = 2131231203;
    public static final int ic_tab_list = 2131231204;
    public static final int ic_tab_list_filled = 2131231205;
    public static final int ic_tab_list_outlined = 2131231206;
    /**
     * The _on_map triple (2131231209 to 2131231211) is declared between _filled and _outlined. The
     * plain form is 2131231207, _filled is 2131231208 and _outlined is 2131231212.
     */
    public static final int ic_tab_location_pin = 2131231207;
    public static final int ic_tab_location_pin_filled = 2131231208;
    public static final int ic_tab_location_pin_on_map = 2131231209;
    public static final int ic_tab_location_pin_on_map_filled = 2131231210;
    public static final int ic_tab_location_pin_on_map_outlined = 2131231211;
    public static final int ic_tab_location_pin_outlined = 2131231212;
    public static final int ic_tab_magnifier = 2131231213;
    public static final int ic_tab_magnifier_filled = 2131231214;
    public static final int ic_tab_magnifier_outlined = 2131231215;
    public static final int ic_tab_map = 2131231216;
    public static final int ic_tab_map_filled = 2131231217;
    public static final int ic_tab_map_outlined = 2131231218;
    public static final int ic_tab_megaphone = 2131231219;
    public static final int ic_tab_megaphone_filled = 2131231220;
    public static final int ic_tab_megaphone_outlined = 2131231221;
    public static final int ic_tab_microphone = 2131231222;
    public static final int ic_tab_microphone_filled = 2131231223;
    /**
     * This is the last value before the gap. The next declared value is 2131231228, so 2131231225,
     * 2131231226 and 2131231227 have no constant here.
     */
    public static final int ic_tab_microphone_outlined = 2131231224;
    /**
     * The sequence resumes at 2131231228 and again rises by one per line from this point to the
     * end.
     */
    public static final int ic_tab_navigation_arrow = 2131231228;
    public static final int ic_tab_navigation_arrow_filled = 2131231229;
    public static final int ic_tab_navigation_arrow_outlined = 2131231230;
    /**
     * The news triple stays consecutive (2131231231 to 2131231233) and comes before newspaper. In
     * character order '_' sorts before 'p', so "news_filled" and "news_outlined" come ahead of
     * "newspaper".
     */
    public static final int ic_tab_news = 2131231231;
    public static final int ic_tab_news_filled = 2131231232;
    public static final int ic_tab_news_outlined = 2131231233;
    public static final int ic_tab_newspaper = 2131231234;
    public static final int ic_tab_newspaper_filled = 2131231235;
    public static final int ic_tab_newspaper_outlined = 2131231236;
    /**
     * newspaper_roll is its own triple and sorts after newspaper_outlined because 'r' follows 'o'.
     * This leaves the newspaper triple consecutive at 2131231234 to 2131231236.
     */
    public static final int ic_tab_newspaper_roll = 2131231237;
    public static final int ic_tab_newspaper_roll_filled = 2131231238;
    public static final int ic_tab_newspaper_roll_outlined = 2131231239;
    /**
     * note_with_pen is declared before notebook because '_' sorts before 'b'. The two are separate
     * triples: 2131231240 to 2131231242, then 2131231243 to 2131231245.
     */
    public static final int ic_tab_note_with_pen = 2131231240;
    public static final int ic_tab_note_with_pen_filled = 2131231241;
    public static final int ic_tab_note_with_pen_outlined = 2131231242;
    public static final int ic_tab_notebook = 2131231243;
    public static final int ic_tab_notebook_filled = 2131231244;
    public static final int ic_tab_notebook_outlined = 2131231245;
    public static final int ic_tab_plate_with_utensils = 2131231246;
    public static final int ic_tab_plate_with_utensils_filled = 2131231247;
    public static final int ic_tab_plate_with_utensils_outlined = 2131231248;
    public static final int ic_tab_podcaster = 2131231249;
    public static final int ic_tab_podcaster_filled = 2131231250;
    public static final int ic_tab_podcaster_outlined = 2131231251;
    public static final int ic_tab_search = 2131231252;
    public static final int ic_tab_search_filled = 2131231253;
    public static final int ic_tab_search_outlined = 2131231254;
    public static final int ic_tab_shopping_bag = 2131231255;
    public static final int ic_tab_shopping_bag_filled = 2131231256;
    public static final int ic_tab_shopping_bag_outlined = 2131231257;
    public static final int ic_tab_shuttle = 2131231258;
    public static final int ic_tab_shuttle_filled = 2131231259;
    public static final int ic_tab_shuttle_outlined = 2131231260;
    public static final int ic_tab_speech_bubbles = 2131231261;
    public static final int ic_tab_speech_bubbles_filled = 2131231262;
    public static final int ic_tab_speech_bubbles_outlined = 2131231263;
    /**
     * sudoku comes before the sun group because "sud" sorts before "sun". Its values 2131231264 to
     * 2131231266 are consecutive.
     */
    public static final int ic_tab_sudoku = 2131231264;
    public static final int ic_tab_sudoku_filled = 2131231265;
    public static final int ic_tab_sudoku_outlined = 2131231266;
    public static final int ic_tab_sun = 2131231267;
    /**
     * As with calendar, the sun_cloud triple (2131231268 to 2131231270) sits between the plain sun
     * constant at 2131231267 and sun_filled at 2131231271. So the sun variants are not at fixed
     * offsets from one another.
     */
    public static final int ic_tab_sun_cloud = 2131231268;
    public static final int ic_tab_sun_cloud_filled = 2131231269;
    public static final int ic_tab_sun_cloud_outlined = 2131231270;
    public static final int ic_tab_sun_filled = 2131231271;
    public static final int ic_tab_sun_outlined = 2131231272;
    public static final int ic_tab_tik_tok = 2131231273;
    public static final int ic_tab_tik_tok_filled = 2131231274;
    public static final int ic_tab_tik_tok_outlined = 2131231275;
    public static final int ic_tab_tools = 2131231276;
    public static final int ic_tab_tools_filled = 2131231277;
    public static final int ic_tab_tools_outlined = 2131231278;
    public static final int ic_tab_trophy = 2131231279;
    public static final int ic_tab_trophy_filled = 2131231280;
    public static final int ic_tab_trophy_outlined = 2131231281;
    public static final int ic_tab_trophy_with_star = 2131231282;
    public static final int ic_tab_trophy_with_star_filled = 2131231283;
    public static final int ic_tab_trophy_with_star_outlined = 2131231284;
    /**
     * The user triple is consecutive (2131231285 to 2131231287) because _filled and _outlined sort
     * before _with_gear and _with_paper. ic_tab_users further down is a separate name with its own
     * triple, not a variant of this one.
     */
    public static final int ic_tab_user = 2131231285;
    public static final int ic_tab_user_filled = 2131231286;
    public static final int ic_tab_user_outlined = 2131231287;
    public static final int ic_tab_user_with_gear = 2131231288;
    public static final int ic_tab_user_with_gear_filled = 2131231289;
    public static final int ic_tab_user_with_gear_outlined = 2131231290;
    public static final int ic_tab_user_with_paper = 2131231291;
    public static final int ic_tab_user_with_paper_filled = 2131231292;
    public static final int ic_tab_user_with_paper_outlined = 2131231293;
    /**
     * users follows every user_with_* name because 's' sorts after '_'. Its triple is 2131231294
     * to 2131231296.
     */
    public static final int ic_tab_users = 2131231294;
    public static final int ic_tab_users_filled = 2131231295;
    public static final int ic_tab_users_outlined = 2131231296;
    public static final int ic_tab_video = 2131231297;
    public static final int ic_tab_video_filled = 2131231298;
    public static final int ic_tab_video_outlined = 2131231299;
    public static final int ic_tab_web = 2131231300;
    public static final int ic_tab_web_filled = 2131231301;
    public static final int ic_tab_web_outlined = 2131231302;
    /**
     * Both remaining groups are plain consecutive triples. This one is 2131231303 to 2131231305.
     */
    public static final int ic_tab_x_square = 2131231303;
    public static final int ic_tab_x_square_filled = 2131231304;
    public static final int ic_tab_x_square_outlined = 2131231305;
    public static final int ic_tab_youtube = 2131231306;
    public static final int ic_tab_youtube_filled = 2131231307;
    /**
     * This is the highest value, 2131231308. Counted from the top, the file holds 264 constants
     * forming 88 triples of plain, _filled and _outlined names.
     */
    public static final int ic_tab_youtube_outlined = 2131231308;
}
