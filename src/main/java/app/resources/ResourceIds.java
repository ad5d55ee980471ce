/*
 * Stores a flat table of named int identifiers, one public static field per name, with no methods
 * and no logic beyond holding these numbers. The values start at 2131296256 and rise by exactly
 * one per declaration, so the 1214 fields cover 2131296256 through 2131297469 with no gaps and no
 * repeats. Declarations follow String.compareTo order of their names, so a field's value also
 * gives its rank in that order, and names sharing a prefix always occupy one unbroken run of
 * values. Each read of a field fetches its current value at run time, because none of the fields
 * are final and so none are compile-time constants.
 */
package app.resources;

/**
 * The class is final, so it can't be subclassed, and it declares no constructor, so Java supplies
 * a public no-argument one; an instance would carry no state, since every member is static. Every
 * value has the same upper 16 bits, because 2131296256 is exactly 32521 × 65536. The lower 16 bits
 * equal the field's zero-based position, from 0 at ALT up to 1213 at year, far below the 65535
 * that half can hold. So value & 0xFFFF gives the index and value >>> 16 is always 32521.
 */
public final class ResourceIds {

    /**
     * Lowest value in the table, and the base for every other field: a field's value minus
     * 2131296256 is its zero-based position. For example, match_parent is the 535th field, so its
     * value is 2131296256 + 534 = 2131296790. This base also explains the neighbors here:
     * BOTTOM_END and BOTTOM_START follow at 2131296257 and 2131296258.
     */
    public static int ALT = 2131296256;

    public static int BOTTOM_END = 2131296257;

    public static int BOTTOM_START = 2131296258;

    /**
     * Without final, this field is not a constant variable in the Java sense, so it cannot appear
     * as a case label in a switch statement. Code that tests an id against it has to use an
     * equality check evaluated at run time, which reads the value 2131296259 each time.
     */
    public static int CTRL = 2131296259;

    public static int FUNCTION = 2131296260;

    /**
     * This mixed-case name sorts after the all-caps FUNCTION, not with the lowercase names.
     * compareTo looks at the second characters, and 'i' (105) is greater than 'U' (85), while both
     * names start with 'F'. Only the first character decides whether a name falls in the leading
     * capitalized run, so this field gets 2131296261.
     */
    public static int FixedBehind = 2131296261;

    public static int FixedFront = 2131296262;

    public static int META = 2131296263;

    /**
     * Placed after META, whose value is 2131296263, because the second characters compare as 'a'
     * (97) against 'E' (69). This field therefore holds 2131296264, one above META.
     */
    public static int MatchLayout = 2131296264;

    /**
     * An assignment to this field anywhere in the program changes the value every later reader
     * sees, because the field is static and mutable. After such a change, NO_DEBUG would no longer
     * sit exactly one above MatchLayout (2131296264) and one below SHIFT (2131296266), breaking
     * the one-apart sequence the rest of the table keeps.
     */
    public static int NO_DEBUG = 2131296265;

    public static int SHIFT = 2131296266;

    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are adjacent, at 2131296267, 2131296268 and
     * 2131296269. A range test from 2131296267 to 2131296269 therefore matches exactly these
     * three. It matches nothing else because, in name order, no other field can fall between them.
     */
    public static int SHOW_ALL = 2131296267;

    public static int SHOW_PATH = 2131296268;

    public static int SHOW_PROGRESS = 2131296269;

    public static int SYM = 2131296270;

    /**
     * This field is separate from the lowercase scale declared much later, because Java names are
     * case-sensitive. Scale is 2131296271 and scale is 2131297090, which puts them 819 positions
     * apart. Only the exact spelling, or the value, tells them apart.
     */
    public static int Scale = 2131296271;

    /**
     * TOP_END (2131296272) and TOP_START (2131296273) share no value with the lowercase top, which
     * is 2131297227. Every value in the table occurs once, so a reverse lookup from value to name
     * never finds two candidates.
     */
    public static int TOP_END = 2131296272;

    public static int TOP_START = 2131296273;

    public static int Translate = 2131296274;

    public static int ZFACE_FILL = 2131296275;

    /**
     * Last field of the capitalized run, at 2131296276. The next field, about_us_webview, starts
     * the lowercase names at 2131296277, because 'Z' (90) sorts below 'a' (97) at the first
     * character.
     */
    public static int ZFACE_STROKE = 2131296276;

    /**
     * Offset 21 from ALT (2131296277 − 2131296256). That offset means exactly 21 fields precede
     * this one, holding offsets 0 through 20.
     */
    public static int about_us_webview = 2131296277;

    public static int accelerate = 2131296278;

    public static int accessibility_action_clickable_span = 2131296279;

    /**
     * Opens a block of 32 fields, _0 through _31, holding 2131296280 through 2131296311. The
     * suffixes are ordered as text, not as numbers, so a suffix cannot be added to this field's
     * value to reach the matching field. For example, this value plus 2 is 2131296282, which is
     * _10, whereas _2 is 2131296292.
     */
    public static int accessibility_custom_action_0 = 2131296280;

    public static int accessibility_custom_action_1 = 2131296281;

    /**
     * Sits directly after _1 (2131296281), because the text "10" begins with "1" and is longer.
     * That gives _10 the value 2131296282, and _11 through _19 continue up to 2131296291.
     */
    public static int accessibility_custom_action_10 = 2131296282;

    public static int accessibility_custom_action_11 = 2131296283;

    public static int accessibility_custom_action_12 = 2131296284;

    public static int accessibility_custom_action_13 = 2131296285;

    public static int accessibility_custom_action_14 = 2131296286;

    public static int accessibility_custom_action_15 = 2131296287;

    public static int accessibility_custom_action_16 = 2131296288;

    public static int accessibility_custom_action_17 = 2131296289;

    public static int accessibility_custom_action_18 = 2131296290;

    public static int accessibility_custom_action_19 = 2131296291;

    /**
     * Follows _19 and precedes _20, since "2" sorts after "19" but before "20". Its value is
     * 2131296292, ten above _0 plus 2, so any mapping from an action number to an id in this block
     * has to go through the names.
     */
    public static int accessibility_custom_action_2 = 2131296292;

    public static int accessibility_custom_action_20 = 2131296293;

    public static int accessibility_custom_action_21 = 2131296294;

    public static int accessibility_custom_action_22 = 2131296295;

    public static int accessibility_custom_action_23 = 2131296296;

    public static int accessibility_custom_action_24 = 2131296297;

    public static int accessibility_custom_action_25 = 2131296298;

    public static int accessibility_custom_action_26 = 2131296299;

    public static int accessibility_custom_action_27 = 2131296300;

    public static int accessibility_custom_action_28 = 2131296301;

    public static int accessibility_custom_action_29 = 2131296302;

    public static int accessibility_custom_action_3 = 2131296303;

    public static int accessibility_custom_action_30 = 2131296304;

    /**
     * _31 is 2131296305, not the block's maximum. _4 through _9 come after it in text order, so
     * the highest value in this block belongs to _9.
     */
    public static int accessibility_custom_action_31 = 2131296305;

    public static int accessibility_custom_action_4 = 2131296306;

    public static int accessibility_custom_action_5 = 2131296307;

    public static int accessibility_custom_action_6 = 2131296308;

    public static int accessibility_custom_action_7 = 2131296309;

    public static int accessibility_custom_action_8 = 2131296310;

    /**
     * Last of the 32-entry block, at 2131296311. It carries the largest value in the block even
     * though its number, 9, is smaller than the 31 at 2131296305.
     */
    public static int accessibility_custom_action_9 = 2131296311;

    /**
     * The six account_setting_ fields are adjacent, from 2131296312 through 2131296317. A test
     * 2131296312 <= id <= 2131296317 therefore matches exactly these six and no other field.
     */
    public static int account_setting_account = 2131296312;

    public static int account_setting_account_hint = 2131296313;

    public static int account_setting_headimage = 2131296314;

    public static int account_setting_name = 2131296315;

    public static int account_setting_nickname = 2131296316;

    public static int account_setting_sex = 2131296317;

    /**
     * actionDown, actionDownUp and actionUp take 2131296318 to 2131296320, ahead of every action_
     * name. They sort first because 'D' (68) and 'U' (85) are below '_' (95).
     */
    public static int actionDown = 2131296318;

    public static int actionDownUp = 2131296319;

    public static int actionUp = 2131296320;

    /**
     * The action_bar family, this field through action_bar_title, runs from 2131296321 to
     * 2131296327. The bare action_bar comes first because a name always sorts before any longer
     * name it prefixes.
     */
    public static int action_bar = 2131296321;

    public static int action_bar_activity_content = 2131296322;

    public static int action_bar_container = 2131296323;

    public static int action_bar_root = 2131296324;

    public static int action_bar_spinner = 2131296325;

    public static int action_bar_subtitle = 2131296326;

    public static int action_bar_title = 2131296327;

    public static int action_container = 2131296328;

    public static int action_context_bar = 2131296329;

    public static int action_divider = 2131296330;

    public static int action_image = 2131296331;

    public static int action_menu_divider = 2131296332;

    public static int action_menu_presenter = 2131296333;

    public static int action_mode_bar = 2131296334;

    public static int action_mode_bar_stub = 2131296335;

    public static int action_mode_close_button = 2131296336;

    public static int action_text = 2131296337;

    public static int actions = 2131296338;

    public static int activity_chooser_view_content = 2131296339;

    public static int activity_msglist = 2131296340;

    public static int add = 2131296341;

    public static int advance = 2131296342;

    public static int alertTitle = 2131296343;

    public static int aligned = 2131296344;

    /**
     * all (2131296345) precedes allStates (2131296346), and always follows at 2131296347. The
     * shorter prefix sorts first, and 'w' (119) is above 'l' (108).
     */
    public static int all = 2131296345;

    public static int allStates = 2131296346;

    public static int always = 2131296347;

    public static int animateToEnd = 2131296348;

    public static int animateToStart = 2131296349;

    public static int animationView = 2131296350;

    public static int antiClockwise = 2131296351;

    public static int anticipate = 2131296352;

    public static int arc = 2131296353;

    public static int arrow = 2131296354;

    public static int asConfigured = 2131296355;

    public static int async = 2131296356;

    public static int at_title = 2131296357;

    public static int at_toolbar = 2131296358;

    public static int audio_setting_imageview = 2131296359;

    public static int audio_setting_layout = 2131296360;

    public static int auto = 2131296361;

    public static int autoComplete = 2131296362;

    public static int autoCompleteToEnd = 2131296363;

    public static int autoCompleteToStart = 2131296364;

    public static int autoHide = 2131296365;

    public static int autoLimit = 2131296366;

    public static int automatic = 2131296367;

    public static int availableSpace = 2131296368;

    public static int bar_chart = 2131296369;

    public static int bar_title = 2131296370;

    public static int barrier = 2131296371;

    public static int baseline = 2131296372;

    public static int beginOnFirstDraw = 2131296373;

    public static int beginning = 2131296374;

    public static int bestChoice = 2131296375;

    public static int birthday_setting_account_hint = 2131296376;

    public static int birthday_setting_layout = 2131296377;

    public static int blocking = 2131296378;

    public static int bold = 2131296379;

    /**
     * bottom is 2131296380, and the five camel-case bottom… names after it fill 2131296381 through
     * 2131296385. None of them shares a value with BOTTOM_END (2131296257) or BOTTOM_START
     * (2131296258), since values never repeat.
     */
    public static int bottom = 2131296380;

    public static int bottomEndToTopStart = 2131296381;

    public static int bottomLeftToTopRight = 2131296382;

    public static int bottomRightToTopLeft = 2131296383;

    public static int bottomStartToTopEnd = 2131296384;

    public static int bottomToTop = 2131296385;

    public static int bounce = 2131296386;

    public static int bounceBoth = 2131296387;

    public static int bounceEnd = 2131296388;

    public static int bounceStart = 2131296389;

    /**
     * btnCancel and btnSubmit, at 2131296390 and 2131296391, precede btn_activate_tccard, because
     * 'C' (67) and 'S' (83) are below '_' (95). btnSubmit and btn_submit (2131296414) are
     * therefore distinct fields 23 apart.
     */
    public static int btnCancel = 2131296390;

    public static int btnSubmit = 2131296391;

    public static int btn_activate_tccard = 2131296392;

    public static int btn_apply = 2131296393;

    public static int btn_back = 2131296394;

    public static int btn_binding_tccard = 2131296395;

    public static int btn_dialog_custom_ok = 2131296396;

    public static int btn_dismiss = 2131296397;

    public static int btn_exit = 2131296398;

    public static int btn_guide_complete = 2131296399;

    public static int btn_login_commit = 2131296400;

    public static int btn_logout = 2131296401;

    public static int btn_ok = 2131296402;

    public static int btn_password_reset_commit = 2131296403;

    public static int btn_pay = 2131296404;

    public static int btn_phone_reset_commit = 2131296405;

    /**
     * btn_register1 through btn_register4 are consecutive, from 2131296406 to 2131296409. Here
     * suffix n does map to 2131296405 + n, but only because every suffix is a single digit.
     */
    public static int btn_register1 = 2131296406;

    public static int btn_register2 = 2131296407;

    public static int btn_register3 = 2131296408;

    public static int btn_register4 = 2131296409;

    public static int btn_reload = 2131296410;

    public static int btn_reopen = 2131296411;

    public static int btn_skip = 2131296412;

    public static int btn_status_retry = 2131296413;

    public static int btn_submit = 2131296414;

    public static int btn_toyger_audio = 2131296415;

    public static int buttonPanel = 2131296416;

    public static int cache_measures = 2131296417;

    public static int cancel = 2131296418;

    public static int cancel_button = 2131296419;

    public static int card_num = 2131296420;

    public static int carryVelocity = 2131296421;

    public static int cb_agree = 2131296422;

    public static int cb_image_select_check = 2131296423;

    /**
     * center is 2131296424. It is followed by centerCrop and centerInside, then center_horizontal
     * and center_vertical, up to 2131296428. Camel-case continuations come before underscore ones
     * because uppercase letters sort below '_'.
     */
    public static int center = 2131296424;

    public static int centerCrop = 2131296425;

    public static int centerInside = 2131296426;

    public static int center_horizontal = 2131296427;

    public static int center_vertical = 2131296428;

    public static int chain = 2131296429;

    public static int chains = 2131296430;

    public static int checkbox = 2131296431;

    public static int checked = 2131296432;

    public static int chinese = 2131296433;

    public static int chronometer = 2131296434;

    public static int ci_image_preview_indicator = 2131296435;

    public static int circle_center = 2131296436;

    public static int circular_headimg = 2131296437;

    public static int clear_text = 2131296438;

    public static int clip_horizontal = 2131296439;

    public static int clip_vertical = 2131296440;

    public static int clockwise = 2131296441;

    public static int close_toyger_btn = 2131296442;

    public static int close_toyger_icon = 2131296443;

    public static int closest = 2131296444;

    public static int code_setting_layout = 2131296445;

    public static int collapseActionView = 2131296446;

    /**
     * The comm_alert_ group spans seven values, 2131296447 through 2131296453. Inside it,
     * comm_alert_confirm and comm_alert_confirm1 are adjacent at 2131296450 and 2131296451.
     */
    public static int comm_alert_button_1 = 2131296447;

    public static int comm_alert_button_2 = 2131296448;

    public static int comm_alert_cancel = 2131296449;

    public static int comm_alert_confirm = 2131296450;

    public static int comm_alert_confirm1 = 2131296451;

    public static int comm_alert_message_text = 2131296452;

    public static int comm_alert_title_text = 2131296453;

    public static int comm_background_shadow = 2131296454;

    public static int common_overlay = 2131296455;

    public static int compress = 2131296456;

    public static int confirm_button = 2131296457;

    public static int constraint = 2131296458;

    public static int container = 2131296459;

    public static int content = 2131296460;

    public static int contentPanel = 2131296461;

    public static int content_container = 2131296462;

    public static int contiguous = 2131296463;

    public static int continuousVelocity = 2131296464;

    public static int coordinator = 2131296465;

    public static int cos = 2131296466;

    public static int count = 2131296467;

    public static int counterclockwise = 2131296468;

    public static int cradle = 2131296469;

    public static int currentState = 2131296470;

    public static int custom = 2131296471;

    public static int customPanel = 2131296472;

    public static int cut = 2131296473;

    public static int cv_guide_indicator = 2131296474;

    public static int cv_phone_reset_countdown = 2131296475;

    public static int cv_player_view_message = 2131296476;

    public static int cv_safe_countdown = 2131296477;

    public static int date_picker_actions = 2131296478;

    /**
     * day is 2131296479. The values of day, hour, month, second and year simply follow
     * alphabetical order: day 2131296479 < hour 2131296621 < month 2131296833 < second 2131297110
     * < year 2131297469.
     */
    public static int day = 2131296479;

    public static int decelerate = 2131296480;

    public static int decelerateAndComplete = 2131296481;

    public static int decor_content_parent = 2131296482;

    public static int default_activity_button = 2131296483;

    public static int deltaRelative = 2131296484;

    public static int dependency_ordering = 2131296485;

    public static int design_bottom_sheet = 2131296486;

    public static int design_menu_item_action_area = 2131296487;

    public static int design_menu_item_action_area_stub = 2131296488;

    public static int design_menu_item_text = 2131296489;

    public static int design_navigation_view = 2131296490;

    public static int dimensions = 2131296491;

    public static int direct = 2131296492;

    public static int disableHome = 2131296493;

    public static int disableIntraAutoTransition = 2131296494;

    public static int disablePostScroll = 2131296495;

    public static int disableScroll = 2131296496;

    public static int disabled = 2131296497;

    public static int disjoint = 2131296498;

    public static int divider_bottom = 2131296499;

    public static int divider_bottom1 = 2131296500;

    public static int dl_crash_drawer = 2131296501;

    public static int dragAnticlockwise = 2131296502;

    public static int dragClockwise = 2131296503;

    public static int dragDown = 2131296504;

    public static int dragEnd = 2131296505;

    public static int dragLeft = 2131296506;

    public static int dragRight = 2131296507;

    public static int dragStart = 2131296508;

    public static int dragUp = 2131296509;

    public static int dropdown_menu = 2131296510;

    /**
     * The eight dtf_ocr_ fields hold 2131296511 through 2131296518. They come before every ocr_
     * field, whose block starts at 2131296904, because 'd' sorts below 'o'.
     */
    public static int dtf_ocr_goto_liveness_message = 2131296511;

    public static int dtf_ocr_goto_liveness_title = 2131296512;

    public static int dtf_ocr_idcard_name_title = 2131296513;

    public static int dtf_ocr_idcard_number_title = 2131296514;

    public static int dtf_ocr_identity_error_request_tips = 2131296515;

    public static int dtf_ocr_identity_error_request_title = 2131296516;

    public static int dtf_ocr_identity_error_title = 2131296517;

    public static int dtf_ocr_identity_recheck_tip = 2131296518;

    public static int easeIn = 2131296519;

    public static int easeInOut = 2131296520;

    public static int easeOut = 2131296521;

    /**
     * east is 2131296522. Its siblings north (2131296897), south (2131297138) and west
     * (2131297456) are scattered by spelling, so the four cannot be indexed by adding a fixed
     * step.
     */
    public static int east = 2131296522;

    public static int edge = 2131296523;

    public static int edit_query = 2131296524;

    public static int edit_text_id = 2131296525;

    public static int edittext_money = 2131296526;

    public static int edittext_password = 2131296527;

    public static int elastic = 2131296528;

    public static int embed = 2131296529;

    public static int enabled = 2131296530;

    /**
     * end (2131296531) and endToStart (2131296532) sort far from start (2131297155) and startToEnd
     * (2131297158). Each pair is adjacent only within itself.
     */
    public static int end = 2131296531;

    public static int endToStart = 2131296532;

    public static int english = 2131296533;

    public static int enterAlways = 2131296534;

    public static int enterAlwaysCollapsed = 2131296535;

    public static int entireSpace = 2131296536;

    public static int escape = 2131296537;

    /**
     * The nineteen et_ fields fill 2131296538 through 2131296556. A range test on those two bounds
     * matches exactly them.
     */
    public static int et_address = 2131296538;

    public static int et_code = 2131296539;

    public static int et_confirm_password = 2131296540;

    public static int et_count = 2131296541;

    public static int et_id = 2131296542;

    /**
     * et_imageCode (2131296543) and et_imgcode (2131296544) are two separate fields with adjacent
     * values. Their order comes from "ima" sorting below "img".
     */
    public static int et_imageCode = 2131296543;

    public static int et_imgcode = 2131296544;

    public static int et_login_password = 2131296545;

    public static int et_login_phone = 2131296546;

    public static int et_new_password = 2131296547;

    public static int et_old_password = 2131296548;

    public static int et_password_reset_password1 = 2131296549;

    public static int et_password_reset_password2 = 2131296550;

    public static int et_phone = 2131296551;

    public static int et_phone_reset_code = 2131296552;

    public static int et_phone_reset_phone = 2131296553;

    public static int et_pwd = 2131296554;

    public static int et_safe_code = 2131296555;

    public static int et_smscode = 2131296556;

    public static int exitUntilCollapsed = 2131296557;

    public static int expand_activities_button = 2131296558;

    public static int expanded_menu = 2131296559;

    public static int fab_image_select_floating = 2131296560;

    public static int faceAvatar = 2131296561;

    public static int face_common_tips = 2131296562;

    public static int face_notice_view = 2131296563;

    public static int fade = 2131296564;

    public static int feedback_edittext_content = 2131296565;

    /**
     * fill is 2131296566, and fill_horizontal and fill_vertical follow. After them, filled comes
     * at 2131296569, because '_' (95) sorts below 'e' (101).
     */
    public static int fill = 2131296566;

    public static int fill_horizontal = 2131296567;

    public static int fill_vertical = 2131296568;

    public static int filled = 2131296569;

    public static int fitCenter = 2131296570;

    public static int fitEnd = 2131296571;

    public static int fitStart = 2131296572;

    public static int fitToContents = 2131296573;

    public static int fitXY = 2131296574;

    public static int fixed = 2131296575;

    /**
     * The eight fl_ fields run from 2131296576 to 2131296583. flip follows at 2131296584, since
     * '_' (95) is below 'i' (105).
     */
    public static int fl_guide_control = 2131296576;

    public static int fl_image_select_check = 2131296577;

    public static int fl_loading = 2131296578;

    public static int fl_ocr_content_container = 2131296579;

    public static int fl_ocr_guide = 2131296580;

    public static int fl_ocr_take_photo_container = 2131296581;

    public static int fl_preview_container = 2131296582;

    public static int fl_webview_container = 2131296583;

    public static int flip = 2131296584;

    public static int floating = 2131296585;

    public static int forever = 2131296586;

    public static int forget_pwd_text = 2131296587;

    public static int fragment_container_view_tag = 2131296588;

    public static int frost = 2131296589;

    public static int fullscreen_header = 2131296590;

    public static int gapView = 2131296591;

    /**
     * The six getback_ fields take 2131296592 through 2131296597. getsms_code_btn follows at
     * 2131296598, because 'b' sorts below 's' at the fourth character.
     */
    public static int getback_img_et = 2131296592;

    public static int getback_phone_code_et = 2131296593;

    public static int getback_phone_et = 2131296594;

    public static int getback_phone_next_btn = 2131296595;

    public static int getback_phone_pwd_et = 2131296596;

    public static int getback_phone_pwdaga_et = 2131296597;

    public static int getsms_code_btn = 2131296598;

    public static int ghost_view = 2131296599;

    public static int ghost_view_holder = 2131296600;

    public static int gift_webview = 2131296601;

    public static int glide_custom_view_target_tag = 2131296602;

    public static int gone = 2131296603;

    public static int graph = 2131296604;

    public static int graph_wrap = 2131296605;

    public static int group_divider = 2131296606;

    public static int grouping = 2131296607;

    public static int groups = 2131296608;

    public static int half = 2131296609;

    public static int hardware = 2131296610;

    public static int header_title = 2131296611;

    public static int headimage_setting_layout = 2131296612;

    public static int hidden = 2131296613;

    public static int hide_ime_id = 2131296614;

    public static int hideable = 2131296615;

    public static int home = 2131296616;

    public static int homeAsUp = 2131296617;

    public static int honorRequest = 2131296618;

    public static int horizontal = 2131296619;

    public static int horizontal_only = 2131296620;

    public static int hour = 2131296621;

    public static int iOSLoadingView = 2131296622;

    public static int icon = 2131296623;

    public static int icon_agree = 2131296624;

    public static int icon_group = 2131296625;

    public static int icon_logout = 2131296626;

    public static int icon_register = 2131296627;

    public static int ifRoom = 2131296628;

    public static int ignore = 2131296629;

    public static int ignoreRequest = 2131296630;

    /**
     * image (2131296631) precedes img_bind (2131296632), because 'a' (97) sorts below 'g' (103) at
     * the second position after "im".
     */
    public static int image = 2131296631;

    public static int img_bind = 2131296632;

    public static int img_dunpai = 2131296633;

    public static int img_female = 2131296634;

    public static int img_loginName = 2131296635;

    public static int img_male = 2131296636;

    public static int img_ocr_identity_take_photo_require = 2131296637;

    public static int img_ocr_loading = 2131296638;

    public static int img_pwd = 2131296639;

    public static int img_stage_idcard_back = 2131296640;

    public static int img_stage_idcard_front = 2131296641;

    public static int img_stage_liveness = 2131296642;

    public static int immediateStop = 2131296643;

    public static int immersion_fits_layout_overlap = 2131296644;

    public static int immersion_navigation_bar_view = 2131296645;

    public static int immersion_status_bar_view = 2131296646;

    public static int included = 2131296647;

    public static int indeterminate = 2131296648;

    public static int info = 2131296649;

    public static int input = 2131296650;

    public static int invisible = 2131296651;

    public static int inward = 2131296652;

    public static int italic = 2131296653;

    public static int item_touch_helper_previous_elevation = 2131296654;

    /**
     * The iv_ group is the second largest run here. It holds 48 fields from this one, 2131296655,
     * to iv_type, 2131296702.
     */
    public static int iv_add = 2131296655;

    public static int iv_address_close = 2131296656;

    public static int iv_album_icon = 2131296657;

    public static int iv_arr = 2131296658;

    public static int iv_arrow_right = 2131296659;

    public static int iv_clean_name = 2131296660;

    public static int iv_clean_no = 2131296661;

    public static int iv_crash_info = 2131296662;

    public static int iv_crash_restart = 2131296663;

    public static int iv_crash_share = 2131296664;

    public static int iv_custom_icon = 2131296665;

    public static int iv_first = 2131296666;

    public static int iv_guide_image = 2131296667;

    public static int iv_home_navigation_icon = 2131296668;

    public static int iv_icon = 2131296669;

    public static int iv_icon_success = 2131296670;

    public static int iv_image_preview_photo = 2131296671;

    public static int iv_image_select_image = 2131296672;

    public static int iv_img = 2131296673;

    public static int iv_imgcode = 2131296674;

    public static int iv_indicator = 2131296675;

    /**
     * iv_line, iv_line1 and iv_line2 are consecutive, at 2131296676, 2131296677 and 2131296678.
     * iv_liveness_guide follows at 2131296679, because 'n' sorts below 'v'.
     */
    public static int iv_line = 2131296676;

    public static int iv_line1 = 2131296677;

    public static int iv_line2 = 2131296678;

    public static int iv_liveness_guide = 2131296679;

    public static int iv_logo = 2131296680;

    public static int iv_mianmi_check = 2131296681;

    public static int iv_minus = 2131296682;

    public static int iv_msg = 2131296683;

    public static int iv_new = 2131296684;

    public static int iv_notice_icon = 2131296685;

    public static int iv_pay_close = 2131296686;

    public static int iv_player_view_control = 2131296687;

    public static int iv_player_view_left = 2131296688;

    public static int iv_player_view_lock = 2131296689;

    public static int iv_qrcode = 2131296690;

    public static int iv_result = 2131296691;

    public static int iv_right = 2131296692;

    public static int iv_scan_flashlight = 2131296693;

    public static int iv_share_image = 2131296694;

    public static int iv_small_status = 2131296695;

    public static int iv_splash_debug = 2131296696;

    public static int iv_splash_name = 2131296697;

    public static int iv_status = 2131296698;

    public static int iv_status_icon = 2131296699;

    public static int iv_tips_icon = 2131296700;

    public static int iv_toyger_audio_icon = 2131296701;

    public static int iv_type = 2131296702;

    public static int jumpToEnd = 2131296703;

    public static int jumpToStart = 2131296704;

    public static int labeled = 2131296705;

    public static int lav_player_view_lottie = 2131296706;

    /**
     * layout (2131296707) comes just ahead of the 23 layout_ fields. Those run from 2131296708 to
     * layout_tel at 2131296730.
     */
    public static int layout = 2131296707;

    public static int layout_about = 2131296708;

    public static int layout_about_version = 2131296709;

    public static int layout_account_setting = 2131296710;

    public static int layout_beian = 2131296711;

    public static int layout_bg = 2131296712;

    public static int layout_btn_left = 2131296713;

    public static int layout_changepassword = 2131296714;

    public static int layout_contact = 2131296715;

    public static int layout_feedback = 2131296716;

    public static int layout_home = 2131296717;

    public static int layout_hotline = 2131296718;

    public static int layout_merchant = 2131296719;

    public static int layout_money = 2131296720;

    public static int layout_nodata = 2131296721;

    public static int layout_open_card = 2131296722;

    public static int layout_pay_source = 2131296723;

    public static int layout_privacy = 2131296724;

    public static int layout_resetpwd = 2131296725;

    public static int layout_service = 2131296726;

    public static int layout_success = 2131296727;

    public static int layout_system_aboutMELLANIX = 2131296728;

    public static int layout_system_update = 2131296729;

    public static int layout_tel = 2131296730;

    /**
     * left (2131296731), leftToRight (2131296732) and left_right (2131296733) are consecutive,
     * because 'T' (84) is below '_' (95).
     */
    public static int left = 2131296731;

    public static int leftToRight = 2131296732;

    public static int left_right = 2131296733;

    public static int legacy = 2131296734;

    public static int light = 2131296735;

    /**
     * line is 2131296736, with line1 and line3 adjacent at 2131296737 and 2131296738. With no
     * line2 field declared, line3 is line1 + 1, not + 2. line_graph and linear then follow at
     * 2131296739 and 2131296740.
     */
    public static int line = 2131296736;

    public static int line1 = 2131296737;

    public static int line3 = 2131296738;

    public static int line_graph = 2131296739;

    public static int linear = 2131296740;

    public static int listMode = 2131296741;

    public static int list_item = 2131296742;

    /**
     * The 28 ll_ fields hold 2131296743 through 2131296770. Among them ll_notice and
     * ll_notice_container are adjacent, at 2131296757 and 2131296758.
     */
    public static int ll_address = 2131296743;

    public static int ll_agree = 2131296744;

    public static int ll_area = 2131296745;

    public static int ll_bill = 2131296746;

    public static int ll_container = 2131296747;

    public static int ll_crash_bar = 2131296748;

    public static int ll_crash_info = 2131296749;

    public static int ll_done = 2131296750;

    public static int ll_face_guide = 2131296751;

    public static int ll_idcard_time = 2131296752;

    public static int ll_identify_err = 2131296753;

    public static int ll_imgcode = 2131296754;

    public static int ll_indicator = 2131296755;

    public static int ll_login_body = 2131296756;

    public static int ll_notice = 2131296757;

    public static int ll_notice_container = 2131296758;

    public static int ll_ocr_guide = 2131296759;

    public static int ll_person = 2131296760;

    public static int ll_player_view_bottom = 2131296761;

    public static int ll_player_view_top = 2131296762;

    public static int ll_progress = 2131296763;

    public static int ll_pwd = 2131296764;

    public static int ll_qrcode = 2131296765;

    public static int ll_rootview = 2131296766;

    public static int ll_rpk = 2131296767;

    public static int ll_smscode = 2131296768;

    public static int ll_ui_container = 2131296769;

    public static int ll_update = 2131296770;

    public static int loading = 2131296771;

    public static int loadingImageView = 2131296772;

    public static int loading_container = 2131296773;

    public static int loading_title_bar = 2131296774;

    public static int loading_view = 2131296775;

    public static int login_bt = 2131296776;

    public static int login_layout = 2131296777;

    public static int loginpassword = 2131296778;

    public static int lottie_layer_name = 2131296779;

    public static int lv_industry = 2131296780;

    public static int lv_popwindow = 2131296781;

    /**
     * m3_side_sheet (2131296782), mHtmlTextView (2131296783) and main_layout (2131296784) are
     * ordered by their second characters. '3' (51) is below 'H' (72), which is below 'a' (97).
     */
    public static int m3_side_sheet = 2131296782;

    public static int mHtmlTextView = 2131296783;

    public static int main_layout = 2131296784;

    public static int main_radio_5 = 2131296785;

    public static int main_view = 2131296786;

    public static int marquee = 2131296787;

    public static int masked = 2131296788;

    public static int match_constraint = 2131296789;

    /**
     * Index 534, so the value is 2131296256 + 534 = 2131296790. It follows match_constraint, which
     * is 2131296789.
     */
    public static int match_parent = 2131296790;

    /**
     * The twenty material_ fields are contiguous, from this value, 2131296791, through
     * material_value_index, 2131296810.
     */
    public static int material_clock_display = 2131296791;

    public static int material_clock_display_and_toggle = 2131296792;

    public static int material_clock_face = 2131296793;

    public static int material_clock_hand = 2131296794;

    public static int material_clock_level = 2131296795;

    public static int material_clock_period_am_button = 2131296796;

    public static int material_clock_period_pm_button = 2131296797;

    public static int material_clock_period_toggle = 2131296798;

    public static int material_hour_text_input = 2131296799;

    public static int material_hour_tv = 2131296800;

    public static int material_label = 2131296801;

    public static int material_minute_text_input = 2131296802;

    public static int material_minute_tv = 2131296803;

    public static int material_textinput_timepicker = 2131296804;

    public static int material_timepicker_cancel_button = 2131296805;

    public static int material_timepicker_container = 2131296806;

    public static int material_timepicker_mode_button = 2131296807;

    public static int material_timepicker_ok_button = 2131296808;

    public static int material_timepicker_view = 2131296809;

    public static int material_value_index = 2131296810;

    public static int matrix = 2131296811;

    /**
     * message is 2131296812, followed by messageCode and messageText. message_box_overlay comes at
     * 2131296815, because the uppercase continuations sort below '_'.
     */
    public static int message = 2131296812;

    public static int messageCode = 2131296813;

    public static int messageText = 2131296814;

    public static int message_box_overlay = 2131296815;

    public static int middle = 2131296816;

    public static int min = 2131296817;

    public static int mini = 2131296818;

    public static int mobile = 2131296819;

    public static int mobile_identify_btn_submit = 2131296820;

    public static int mobile_identify_code_btn_submit = 2131296821;

    public static int mobile_identify_code_edittext_code = 2131296822;

    /**
     * The ten modify_ fields fill 2131296823 through 2131296832, directly above the three
     * mobile_identify_ fields that end at 2131296822.
     */
    public static int modify_edittext_newpassword = 2131296823;

    public static int modify_edittext_newpassword_again = 2131296824;

    public static int modify_edittext_oldpassword = 2131296825;

    public static int modify_mobile_btn_submit = 2131296826;

    public static int modify_mobile_edittext_code = 2131296827;

    public static int modify_mobile_edittext_phone = 2131296828;

    public static int modify_mobile_get_checkcode_btn = 2131296829;

    public static int modify_mobile_title_btn_back = 2131296830;

    public static int modify_nickname_text = 2131296831;

    public static int modify_username_text = 2131296832;

    /**
     * month (2131296833) precedes month_grid through month_title, which end at 2131296839.
     * rv_date_month, at 2131297074, is unrelated by value.
     */
    public static int month = 2131296833;

    public static int month_grid = 2131296834;

    public static int month_navigation_bar = 2131296835;

    public static int month_navigation_fragment_toggle = 2131296836;

    public static int month_navigation_next = 2131296837;

    public static int month_navigation_previous = 2131296838;

    public static int month_title = 2131296839;

    public static int motion_base = 2131296840;

    /**
     * msg_Layout (2131296841) sorts before msg_content (2131296842), because 'L' (76) is below 'c'
     * (99). That puts a capitalized segment ahead of lowercase siblings.
     */
    public static int msg_Layout = 2131296841;

    public static int msg_content = 2131296842;

    public static int msg_icon = 2131296843;

    public static int msg_listview = 2131296844;

    public static int msg_time = 2131296845;

    public static int msg_title = 2131296846;

    /**
     * The 22 mtrl_ fields form one contiguous run, from 2131296847 to mtrl_view_tag_bottom_padding
     * at 2131296868.
     */
    public static int mtrl_calendar_day_selector_frame = 2131296847;

    public static int mtrl_calendar_days_of_week = 2131296848;

    public static int mtrl_calendar_frame = 2131296849;

    public static int mtrl_calendar_main_pane = 2131296850;

    public static int mtrl_calendar_months = 2131296851;

    public static int mtrl_calendar_selection_frame = 2131296852;

    public static int mtrl_calendar_text_input_frame = 2131296853;

    public static int mtrl_calendar_year_selector_frame = 2131296854;

    public static int mtrl_card_checked_layer_id = 2131296855;

    public static int mtrl_child_content_container = 2131296856;

    public static int mtrl_internal_children_alpha_tag = 2131296857;

    public static int mtrl_motion_snapshot_view = 2131296858;

    public static int mtrl_picker_fullscreen = 2131296859;

    public static int mtrl_picker_header = 2131296860;

    public static int mtrl_picker_header_selection_text = 2131296861;

    public static int mtrl_picker_header_title_and_selection = 2131296862;

    public static int mtrl_picker_header_toggle = 2131296863;

    public static int mtrl_picker_text_input_date = 2131296864;

    public static int mtrl_picker_text_input_range_end = 2131296865;

    public static int mtrl_picker_text_input_range_start = 2131296866;

    public static int mtrl_picker_title_text = 2131296867;

    public static int mtrl_view_tag_bottom_padding = 2131296868;

    public static int multiply = 2131296869;

    public static int name = 2131296870;

    public static int name_setting_layout = 2131296871;

    /**
     * The eight navigation_bar_item_ fields are contiguous, from 2131296872 through 2131296879.
     */
    public static int navigation_bar_item_active_indicator_view = 2131296872;

    public static int navigation_bar_item_content_container = 2131296873;

    public static int navigation_bar_item_icon_container = 2131296874;

    public static int navigation_bar_item_icon_view = 2131296875;

    public static int navigation_bar_item_inner_content_container = 2131296876;

    public static int navigation_bar_item_labels_group = 2131296877;

    public static int navigation_bar_item_large_label_view = 2131296878;

    public static int navigation_bar_item_small_label_view = 2131296879;

    public static int navigation_header_container = 2131296880;

    public static int navigation_menu_subheader_label = 2131296881;

    /**
     * negativeBtn, negativeButton and negativeLayout are 2131296882 through 2131296884. Each sits
     * exactly 107 below its positive counterpart: positiveBtn, for instance, is 2131296989. That
     * spacing holds only while no field is declared between the two triples.
     */
    public static int negativeBtn = 2131296882;

    public static int negativeButton = 2131296883;

    public static int negativeLayout = 2131296884;

    public static int net_error = 2131296885;

    public static int never = 2131296886;

    public static int neverCompleteToEnd = 2131296887;

    public static int neverCompleteToStart = 2131296888;

    public static int nickname_cancelview = 2131296889;

    public static int nickname_setting_layout = 2131296890;

    public static int night = 2131296891;

    public static int noScroll = 2131296892;

    public static int noState = 2131296893;

    /**
     * none (2131296894), nonnull (2131296895) and normal (2131296896) are adjacent. nonnull
     * follows none because the shorter name is its prefix.
     */
    public static int none = 2131296894;

    public static int nonnull = 2131296895;

    public static int normal = 2131296896;

    public static int north = 2131296897;

    public static int notification_background = 2131296898;

    public static int notification_main_column = 2131296899;

    public static int notification_main_column_container = 2131296900;

    public static int notify_setting_imageview = 2131296901;

    public static int notify_setting_layout = 2131296902;

    public static int number = 2131296903;

    /**
     * The ocr_ run holds 36 fields, from this one at 2131296904 to ocr_taken_picture_img at
     * 2131296939.
     */
    public static int ocr_alert_exit_identity = 2131296904;

    public static int ocr_alert_retry_identitiy = 2131296905;

    public static int ocr_close_icon = 2131296906;

    public static int ocr_close_shark_img = 2131296907;

    public static int ocr_comm_back_button = 2131296908;

    public static int ocr_comm_back_icon = 2131296909;

    public static int ocr_comm_next_button = 2131296910;

    public static int ocr_container = 2131296911;

    public static int ocr_do_take_picture = 2131296912;

    public static int ocr_exit_alert_overlay = 2131296913;

    public static int ocr_idcard_infos_page = 2131296914;

    public static int ocr_identity_error_message = 2131296915;

    public static int ocr_identity_error_page = 2131296916;

    public static int ocr_identity_error_page_close = 2131296917;

    public static int ocr_identity_error_retry = 2131296918;

    public static int ocr_identity_error_title = 2131296919;

    public static int ocr_identity_info_idcard = 2131296920;

    public static int ocr_identity_info_name = 2131296921;

    public static int ocr_loading_tips = 2131296922;

    public static int ocr_photo_rect = 2131296923;

    public static int ocr_stage_line_left = 2131296924;

    public static int ocr_stage_line_right = 2131296925;

    public static int ocr_take_photo_bottom_tips = 2131296926;

    public static int ocr_take_photo_button_retry_confirm = 2131296927;

    public static int ocr_take_photo_close = 2131296928;

    public static int ocr_take_photo_confirm = 2131296929;

    public static int ocr_take_photo_img_content = 2131296930;

    public static int ocr_take_photo_rect_frame_tips = 2131296931;

    public static int ocr_take_photo_rect_mask = 2131296932;

    public static int ocr_take_photo_require_button = 2131296933;

    public static int ocr_take_photo_require_page = 2131296934;

    public static int ocr_take_photo_retry = 2131296935;

    public static int ocr_take_photo_shark = 2131296936;

    public static int ocr_take_photo_take_button = 2131296937;

    public static int ocr_take_photo_top_tips = 2131296938;

    public static int ocr_taken_picture_img = 2131296939;

    /**
     * off, on and one take 2131296940, 2131296941 and 2131296942. on precedes one because a name
     * sorts before any longer name that extends it.
     */
    public static int off = 2131296940;

    public static int on = 2131296941;

    public static int one = 2131296942;

    /**
     * The seventeen open_search_ fields are contiguous, from 2131296943 through 2131296959.
     */
    public static int open_search_bar_placeholder_text_view = 2131296943;

    public static int open_search_bar_text_view = 2131296944;

    public static int open_search_bar_text_view_container = 2131296945;

    public static int open_search_view_background = 2131296946;

    public static int open_search_view_clear_button = 2131296947;

    public static int open_search_view_content_container = 2131296948;

    public static int open_search_view_divider = 2131296949;

    public static int open_search_view_dummy_toolbar = 2131296950;

    public static int open_search_view_edit_text = 2131296951;

    public static int open_search_view_header_container = 2131296952;

    public static int open_search_view_root = 2131296953;

    public static int open_search_view_scrim = 2131296954;

    public static int open_search_view_search_prefix = 2131296955;

    public static int open_search_view_status_bar_spacer = 2131296956;

    public static int open_search_view_text_container = 2131296957;

    public static int open_search_view_toolbar = 2131296958;

    public static int open_search_view_toolbar_container = 2131296959;

    /**
     * options1 through options3 are 2131296960 to 2131296962, so here suffix n maps to 2131296959
     * + n. optionspicker then follows at 2131296963.
     */
    public static int options1 = 2131296960;

    public static int options2 = 2131296961;

    public static int options3 = 2131296962;

    public static int optionspicker = 2131296963;

    public static int outline = 2131296964;

    public static int outmost_container = 2131296965;

    public static int outward = 2131296966;

    public static int oval = 2131296967;

    public static int overshoot = 2131296968;

    public static int packed = 2131296969;

    public static int parallax = 2131296970;

    public static int parent = 2131296971;

    public static int parentPanel = 2131296972;

    public static int parentRelative = 2131296973;

    public static int parent_matrix = 2131296974;

    /**
     * password (2131296975) and password_toggle (2131296976) are adjacent. pv_password, at
     * 2131297000, is unrelated by value.
     */
    public static int password = 2131296975;

    public static int password_toggle = 2131296976;

    public static int path = 2131296977;

    public static int pathRelative = 2131296978;

    public static int pb_browser_progress = 2131296979;

    public static int pb_update_progress = 2131296980;

    public static int peekHeight = 2131296981;

    public static int percent = 2131296982;

    public static int permissionIcon = 2131296983;

    public static int permissionText = 2131296984;

    public static int permission_toast_view = 2131296985;

    public static int permissionsLayout = 2131296986;

    public static int pin = 2131296987;

    public static int position = 2131296988;

    /**
     * positiveBtn, positiveButton and positiveLayout hold 2131296989 through 2131296991.
     * Subtracting 107 from each gives the matching negative field.
     */
    public static int positiveBtn = 2131296989;

    public static int positiveButton = 2131296990;

    public static int positiveLayout = 2131296991;

    public static int postLayout = 2131296992;

    public static int pressed = 2131296993;

    public static int preview_container = 2131296994;

    public static int price = 2131296995;

    public static int process_loading_text = 2131296996;

    public static int progress = 2131296997;

    public static int progress_circular = 2131296998;

    public static int progress_horizontal = 2131296999;

    public static int pv_password = 2131297000;

    public static int pw_pay_view = 2131297001;

    public static int radial = 2131297002;

    public static int radio = 2131297003;

    public static int ratio = 2131297004;

    /**
     * rb1, rb2 and rb3 are 2131297005 to 2131297007, and rb_album_check follows at 2131297008,
     * because digits sort below '_'.
     */
    public static int rb1 = 2131297005;

    public static int rb2 = 2131297006;

    public static int rb3 = 2131297007;

    public static int rb_album_check = 2131297008;

    public static int read_code = 2131297009;

    public static int read_text = 2131297010;

    public static int recording_btn = 2131297011;

    public static int recording_progress = 2131297012;

    public static int rectangle = 2131297013;

    public static int rectangles = 2131297014;

    public static int recyclerview = 2131297015;

    public static int refreshLayout = 2131297016;

    public static int refund_content = 2131297017;

    public static int register_female = 2131297018;

    public static int register_male = 2131297019;

    public static int register_nickname_et = 2131297020;

    public static int register_text = 2131297021;

    public static int register_username_et = 2131297022;

    public static int remain_time = 2131297023;

    public static int report_drawn = 2131297024;

    public static int restart = 2131297025;

    public static int restart_preview = 2131297026;

    public static int retreat = 2131297027;

    public static int reverse = 2131297028;

    public static int reverseSawtooth = 2131297029;

    public static int rg = 2131297030;

    public static int right = 2131297031;

    public static int rightToLeft = 2131297032;

    public static int right_icon = 2131297033;

    public static int right_side = 2131297034;

    /**
     * rightarrow2, rightarrow3 and rightarrow5 are 2131297035, 2131297036 and 2131297037.
     * rightarrow5 is therefore rightarrow2 + 2, not + 3, because no rightarrow4 is declared.
     */
    public static int rightarrow2 = 2131297035;

    public static int rightarrow3 = 2131297036;

    public static int rightarrow5 = 2131297037;

    public static int ring = 2131297038;

    public static int riv_banner = 2131297039;

    /**
     * The 26 rl_ fields span 2131297040 through 2131297065. rlv_record follows at 2131297066,
     * since '_' is below 'v'.
     */
    public static int rl_checkbox = 2131297040;

    public static int rl_checkfail = 2131297041;

    public static int rl_checking = 2131297042;

    /**
     * rl_config1 through rl_config3 are 2131297043 to 2131297045. They stay exactly 234 below
     * tv_config1 through tv_config3, which are 2131297277 to 2131297279.
     */
    public static int rl_config1 = 2131297043;

    public static int rl_config2 = 2131297044;

    public static int rl_config3 = 2131297045;

    public static int rl_consumption_time = 2131297046;

    public static int rl_costs = 2131297047;

    public static int rl_eldly = 2131297048;

    public static int rl_info = 2131297049;

    public static int rl_item = 2131297050;

    public static int rl_msg = 2131297051;

    public static int rl_nocard = 2131297052;

    public static int rl_paysetting = 2131297053;

    public static int rl_permission_toast = 2131297054;

    public static int rl_qiezi = 2131297055;

    public static int rl_recharge = 2131297056;

    public static int rl_recharge_count = 2131297057;

    public static int rl_recharge_time = 2131297058;

    public static int rl_refresh = 2131297059;

    public static int rl_refund_count = 2131297060;

    public static int rl_refund_time = 2131297061;

    public static int rl_status = 2131297062;

    public static int rl_store_name = 2131297063;

    public static int rl_title_bar = 2131297064;

    public static int rl_title_click = 2131297065;

    public static int rlv_record = 2131297066;

    public static int rounded = 2131297067;

    public static int row_index_key = 2131297068;

    /**
     * The seventeen rv_ fields hold 2131297069 through 2131297085. Within them, rv_date_day,
     * rv_date_month and rv_date_year are consecutive from 2131297073, and rv_time_hour,
     * rv_time_minute and rv_time_second are consecutive from 2131297082.
     */
    public static int rv_address_tab = 2131297069;

    public static int rv_album_list = 2131297070;

    public static int rv_bill_list = 2131297071;

    public static int rv_config_grid = 2131297072;

    public static int rv_date_day = 2131297073;

    public static int rv_date_month = 2131297074;

    public static int rv_date_year = 2131297075;

    public static int rv_home_navigation = 2131297076;

    public static int rv_image_select_list = 2131297077;

    public static int rv_menu_list = 2131297078;

    public static int rv_pay_list = 2131297079;

    public static int rv_select_list = 2131297080;

    public static int rv_share_list = 2131297081;

    public static int rv_time_hour = 2131297082;

    public static int rv_time_minute = 2131297083;

    public static int rv_time_second = 2131297084;

    public static int rv_topbar = 2131297085;

    public static int save_non_transition_alpha = 2131297086;

    public static int save_overlay_view = 2131297087;

    public static int sawtooth = 2131297088;

    public static int sb_player_view_progress = 2131297089;

    /**
     * The lowercase counterpart of Scale. It holds 2131297090, 819 above Scale's 2131296271.
     */
    public static int scale = 2131297090;

    public static int scan_progress = 2131297091;

    public static int screen = 2131297092;

    public static int screen_main_frame = 2131297093;

    public static int scroll = 2131297094;

    public static int scrollIndicatorDown = 2131297095;

    public static int scrollIndicatorUp = 2131297096;

    /**
     * scrollView (2131297097), scrollable (2131297098) and scrollview (2131297099) are three
     * distinct fields. The two spellings that differ only in case are split by scrollable, because
     * 'V' (86) < 'a' (97) < 'v' (118).
     */
    public static int scrollView = 2131297097;

    public static int scrollable = 2131297098;

    public static int scrollview = 2131297099;

    public static int search_badge = 2131297100;

    public static int search_bar = 2131297101;

    public static int search_button = 2131297102;

    public static int search_close_btn = 2131297103;

    public static int search_edit_frame = 2131297104;

    public static int search_go_btn = 2131297105;

    public static int search_mag_icon = 2131297106;

    public static int search_plate = 2131297107;

    public static int search_src_text = 2131297108;

    public static int search_voice_btn = 2131297109;

    public static int second = 2131297110;

    public static int select_dialog_listview = 2131297111;

    public static int selected = 2131297112;

    public static int selection_type = 2131297113;

    public static int sex_setting_layout = 2131297114;

    public static int share_pop_btn_cancel = 2131297115;

    public static int share_pop_layout = 2131297116;

    public static int sharedValueSet = 2131297117;

    public static int sharedValueUnset = 2131297118;

    public static int shortcut = 2131297119;

    public static int showCustom = 2131297120;

    public static int showHome = 2131297121;

    public static int showTitle = 2131297122;

    public static int showpay_txt_title = 2131297123;

    public static int sin = 2131297124;

    public static int skipCollapsed = 2131297125;

    public static int skipped = 2131297126;

    public static int sl_browser_refresh = 2131297127;

    public static int sl_browser_status = 2131297128;

    public static int sl_image_select_status = 2131297129;

    public static int sl_menu_layout = 2131297130;

    public static int sl_select_layout = 2131297131;

    public static int slide = 2131297132;

    public static int snackbar_action = 2131297133;

    public static int snackbar_text = 2131297134;

    public static int snap = 2131297135;

    public static int snapMargins = 2131297136;

    public static int software = 2131297137;

    public static int south = 2131297138;

    public static int spacer = 2131297139;

    public static int special_effects_controller_view_tag = 2131297140;

    public static int spline = 2131297141;

    public static int split_action_bar = 2131297142;

    public static int spread = 2131297143;

    public static int spread_inside = 2131297144;

    public static int spring = 2131297145;

    public static int square = 2131297146;

    public static int src_atop = 2131297147;

    public static int src_in = 2131297148;

    public static int src_over = 2131297149;

    public static int srl_classics_arrow = 2131297150;

    public static int srl_classics_progress = 2131297151;

    public static int srl_classics_title = 2131297152;

    public static int srl_tag = 2131297153;

    public static int standard = 2131297154;

    /**
     * start (2131297155) precedes startBtn, startHorizontal, startToEnd and startVertical.
     * start_center follows at 2131297160, after all the camel-case continuations.
     */
    public static int start = 2131297155;

    public static int startBtn = 2131297156;

    public static int startHorizontal = 2131297157;

    public static int startToEnd = 2131297158;

    public static int startVertical = 2131297159;

    public static int start_center = 2131297160;

    public static int staticLayout = 2131297161;

    public static int staticPostLayout = 2131297162;

    public static int step_view = 2131297163;

    public static int stop = 2131297164;

    public static int stretch = 2131297165;

    public static int stub_notice = 2131297166;

    public static int submenuarrow = 2131297167;

    public static int submit_area = 2131297168;

    public static int supportScrollUp = 2131297169;

    public static int sv_main = 2131297170;

    public static int sv_scan_preview = 2131297171;

    public static int sweep = 2131297172;

    public static int sys_notice_layout = 2131297173;

    public static int tabMode = 2131297174;

    /**
     * The thirteen tag_ fields run from 2131297175 to tag_window_insets_animation_callback at
     * 2131297187.
     */
    public static int tag_accessibility_actions = 2131297175;

    public static int tag_accessibility_clickable_spans = 2131297176;

    public static int tag_accessibility_heading = 2131297177;

    public static int tag_accessibility_pane_title = 2131297178;

    public static int tag_on_apply_window_listener = 2131297179;

    public static int tag_on_receive_content_listener = 2131297180;

    public static int tag_on_receive_content_mime_types = 2131297181;

    public static int tag_screen_reader_focusable = 2131297182;

    public static int tag_state_description = 2131297183;

    public static int tag_transition_group = 2131297184;

    public static int tag_unhandled_key_event_manager = 2131297185;

    public static int tag_unhandled_key_listeners = 2131297186;

    public static int tag_window_insets_animation_callback = 2131297187;

    public static int take_photo_screen_frame = 2131297188;

    public static int tb_scan_title = 2131297189;

    public static int tb_webview_local = 2131297190;

    public static int tc_account = 2131297191;

    public static int tc_changepwd = 2131297192;

    public static int tc_notice = 2131297193;

    public static int tc_system_clean = 2131297194;

    public static int tccard_service_txt = 2131297195;

    /**
     * text is 2131297196, text2 is 2131297197 and textEnd is 2131297198. That order follows from
     * '2' (50) sorting below 'E' (69).
     */
    public static int text = 2131297196;

    public static int text2 = 2131297197;

    public static int textEnd = 2131297198;

    public static int textSpacerNoButtons = 2131297199;

    public static int textSpacerNoTitle = 2131297200;

    public static int textStart = 2131297201;

    public static int textTop = 2131297202;

    public static int text_input_end_icon = 2131297203;

    public static int text_input_error_icon = 2131297204;

    public static int text_input_start_icon = 2131297205;

    public static int textinput_counter = 2131297206;

    public static int textinput_error = 2131297207;

    public static int textinput_helper_text = 2131297208;

    public static int textinput_placeholder = 2131297209;

    public static int textinput_prefix_text = 2131297210;

    public static int textinput_suffix_text = 2131297211;

    public static int time = 2131297212;

    public static int timepicker = 2131297213;

    public static int tips_code = 2131297214;

    /**
     * title (2131297215) and titleDividerNoCustom (2131297216) precede the title_ fields. Those
     * run from title_back at 2131297217 to title_text_right at 2131297223.
     */
    public static int title = 2131297215;

    public static int titleDividerNoCustom = 2131297216;

    public static int title_back = 2131297217;

    public static int title_bar = 2131297218;

    public static int title_btn_left = 2131297219;

    public static int title_btn_right = 2131297220;

    public static int title_close = 2131297221;

    public static int title_template = 2131297222;

    public static int title_text_right = 2131297223;

    public static int toger_main_scan_frame = 2131297224;

    public static int toggle = 2131297225;

    public static int toolbar = 2131297226;

    public static int top = 2131297227;

    public static int topEndToBottomStart = 2131297228;

    public static int topLeftToBottomRight = 2131297229;

    public static int topPanel = 2131297230;

    public static int topRightToBottomLeft = 2131297231;

    public static int topStartToBottomEnd = 2131297232;

    public static int topToBottom = 2131297233;

    public static int top_bar_title = 2131297234;

    public static int top_center = 2131297235;

    public static int touch_outside = 2131297236;

    public static int toyger_camera_container = 2131297237;

    public static int toyger_container = 2131297238;

    public static int toyger_face_circle_hole_view = 2131297239;

    public static int toyger_face_eye_loading_page = 2131297240;

    public static int toyger_main_page = 2131297241;

    public static int toyger_photinus_container = 2131297242;

    public static int transitionToEnd = 2131297243;

    public static int transitionToStart = 2131297244;

    public static int transition_clip = 2131297245;

    public static int transition_current_scene = 2131297246;

    public static int transition_image_transform = 2131297247;

    public static int transition_layout_save = 2131297248;

    public static int transition_pause_alpha = 2131297249;

    public static int transition_position = 2131297250;

    public static int transition_scene_layoutid_cache = 2131297251;

    public static int transition_transform = 2131297252;

    public static int transparent = 2131297253;

    public static int triangle = 2131297254;

    /**
     * tv1, tvClose, tvInstall and tvTitle fill 2131297255 through 2131297258, ahead of the tv_
     * block. The order comes from '1' < 'C' < 'I' < 'T' < '_'.
     */
    public static int tv1 = 2131297255;

    public static int tvClose = 2131297256;

    public static int tvInstall = 2131297257;

    public static int tvTitle = 2131297258;

    /**
     * Starts the largest run in the table: 121 tv_ fields from 2131297259 to tv_wait_message at
     * 2131297379.
     */
    public static int tv_about_version = 2131297259;

    public static int tv_about_version_title = 2131297260;

    public static int tv_address = 2131297261;

    public static int tv_address_title = 2131297262;

    public static int tv_album_name = 2131297263;

    public static int tv_album_remark = 2131297264;

    public static int tv_amout = 2131297265;

    public static int tv_amt = 2131297266;

    public static int tv_area = 2131297267;

    public static int tv_beian = 2131297268;

    public static int tv_bill_status = 2131297269;

    public static int tv_birthday = 2131297270;

    public static int tv_cardNum = 2131297271;

    public static int tv_card_type = 2131297272;

    public static int tv_checking_hint = 2131297273;

    public static int tv_close = 2131297274;

    public static int tv_code = 2131297275;

    public static int tv_conceal_rule = 2131297276;

    public static int tv_config1 = 2131297277;

    public static int tv_config2 = 2131297278;

    public static int tv_config3 = 2131297279;

    public static int tv_content = 2131297280;

    public static int tv_cost_count = 2131297281;

    public static int tv_cost_time = 2131297282;

    public static int tv_crash_info = 2131297283;

    public static int tv_crash_message = 2131297284;

    public static int tv_crash_title = 2131297285;

    public static int tv_curr_version = 2131297286;

    public static int tv_des = 2131297287;

    public static int tv_des1 = 2131297288;

    public static int tv_error_text = 2131297289;

    public static int tv_female = 2131297290;

    public static int tv_first = 2131297291;

    public static int tv_first1 = 2131297292;

    public static int tv_freeze = 2131297293;

    public static int tv_hint = 2131297294;

    public static int tv_home_navigation_title = 2131297295;

    public static int tv_hotline = 2131297296;

    public static int tv_idcard = 2131297297;

    public static int tv_idcard_time = 2131297298;

    public static int tv_image_preview_indicator = 2131297299;

    public static int tv_industry = 2131297300;

    public static int tv_input_message = 2131297301;

    public static int tv_login_migrate_tip_pwd = 2131297302;

    public static int tv_login_migrate_tip_sms = 2131297303;

    public static int tv_male = 2131297304;

    public static int tv_menu_cancel = 2131297305;

    public static int tv_menu_text = 2131297306;

    public static int tv_merchant_title = 2131297307;

    public static int tv_message = 2131297308;

    public static int tv_message_message = 2131297309;

    public static int tv_mobile = 2131297310;

    public static int tv_money = 2131297311;

    public static int tv_msg = 2131297312;

    public static int tv_name = 2131297313;

    public static int tv_nation = 2131297314;

    public static int tv_nick = 2131297315;

    public static int tv_nonet_hint = 2131297316;

    public static int tv_note = 2131297317;

    public static int tv_notice = 2131297318;

    public static int tv_num = 2131297319;

    public static int tv_open_card_agreement = 2131297320;

    public static int tv_pay_key = 2131297321;

    public static int tv_pay_money = 2131297322;

    public static int tv_pay_source = 2131297323;

    public static int tv_pay_sub_title = 2131297324;

    public static int tv_pay_title = 2131297325;

    public static int tv_permission_description_message = 2131297326;

    public static int tv_phone = 2131297327;

    public static int tv_picker_name = 2131297328;

    public static int tv_player_view_message = 2131297329;

    public static int tv_player_view_play_time = 2131297330;

    public static int tv_player_view_title = 2131297331;

    public static int tv_player_view_total_time = 2131297332;

    public static int tv_pop = 2131297333;

    public static int tv_price = 2131297334;

    public static int tv_pwd = 2131297335;

    /**
     * tv_pwdAga (2131297336) precedes tv_pwdnotequle (2131297337), because 'A' (65) is below 'n'
     * (110).
     */
    public static int tv_pwdAga = 2131297336;

    public static int tv_pwdnotequle = 2131297337;

    public static int tv_recharge_count = 2131297338;

    public static int tv_recharge_time = 2131297339;

    public static int tv_recharge_way = 2131297340;

    public static int tv_refresh = 2131297341;

    public static int tv_refresh_done = 2131297342;

    public static int tv_refund_count = 2131297343;

    public static int tv_refund_time = 2131297344;

    public static int tv_refund_time_title = 2131297345;

    public static int tv_register_rule = 2131297346;

    public static int tv_reset_pwd = 2131297347;

    public static int tv_reson = 2131297348;

    public static int tv_right = 2131297349;

    public static int tv_safe_phone = 2131297350;

    public static int tv_scan_hint = 2131297351;

    public static int tv_select_checkbox = 2131297352;

    public static int tv_select_text = 2131297353;

    public static int tv_service = 2131297354;

    public static int tv_sex = 2131297355;

    public static int tv_share_text = 2131297356;

    public static int tv_smscode = 2131297357;

    public static int tv_status = 2131297358;

    public static int tv_status_text = 2131297359;

    public static int tv_store_name = 2131297360;

    public static int tv_switch = 2131297361;

    public static int tv_tab_design_title = 2131297362;

    public static int tv_tab_sliding_title = 2131297363;

    public static int tv_time = 2131297364;

    public static int tv_tips = 2131297365;

    public static int tv_tips_message = 2131297366;

    public static int tv_title = 2131297367;

    public static int tv_title_status = 2131297368;

    public static int tv_ui_cancel = 2131297369;

    public static int tv_ui_confirm = 2131297370;

    public static int tv_ui_title = 2131297371;

    public static int tv_update_close = 2131297372;

    public static int tv_update_details = 2131297373;

    public static int tv_update_name = 2131297374;

    public static int tv_update_text = 2131297375;

    public static int tv_update_update = 2131297376;

    public static int tv_verifycode = 2131297377;

    public static int tv_version = 2131297378;

    public static int tv_wait_message = 2131297379;

    public static int txt_cancel = 2131297380;

    public static int txt_choose_photo = 2131297381;

    public static int txt_content = 2131297382;

    public static int txt_exit = 2131297383;

    public static int txt_mobile = 2131297384;

    /**
     * txt_mobile_number (2131297385), txt_mobile_number_ (2131297386) and txt_mobile_number_hint
     * (2131297387) are three distinct fields. Each is a prefix of the next, which fixes their
     * order.
     */
    public static int txt_mobile_number = 2131297385;

    public static int txt_mobile_number_ = 2131297386;

    public static int txt_mobile_number_hint = 2131297387;

    public static int txt_msg = 2131297388;

    public static int txt_notice = 2131297389;

    public static int txt_pwd = 2131297390;

    public static int txt_sex = 2131297391;

    public static int txt_stage_idcard_back = 2131297392;

    public static int txt_stage_idcard_front = 2131297393;

    public static int txt_stage_liveness = 2131297394;

    public static int txt_take_photo = 2131297395;

    public static int txt_title = 2131297396;

    public static int umeng_update_content = 2131297397;

    public static int umeng_update_id_cancel = 2131297398;

    public static int umeng_update_id_ok = 2131297399;

    public static int umeng_update_web = 2131297400;

    public static int unchecked = 2131297401;

    public static int uniform = 2131297402;

    public static int unlabeled = 2131297403;

    /**
     * up is 2131297404, up_down 2131297405 and update_hint 2131297406, because '_' (95) sorts
     * below 'd' (100).
     */
    public static int up = 2131297404;

    public static int up_down = 2131297405;

    public static int update_hint = 2131297406;

    public static int useLogo = 2131297407;

    public static int user_name = 2131297408;

    public static int username_cancelview = 2131297409;

    public static int v_menu_line = 2131297410;

    public static int v_scan_frame = 2131297411;

    public static int v_tab_design_line = 2131297412;

    public static int v_tab_sliding_line = 2131297413;

    public static int v_ui_line = 2131297414;

    public static int vertical = 2131297415;

    public static int vertical_only = 2131297416;

    public static int vibrate_setting_imageview = 2131297417;

    public static int vibrate_setting_layout = 2131297418;

    /**
     * viewPager (2131297419) and viewpager (2131297436) differ only in case and sit 17 apart.
     * viewpager2 follows the lowercase one at 2131297437.
     */
    public static int viewPager = 2131297419;

    public static int view_divider = 2131297420;

    public static int view_liveness_guide = 2131297421;

    public static int view_loading = 2131297422;

    public static int view_ocr_bottom = 2131297423;

    public static int view_ocr_info = 2131297424;

    public static int view_offset_helper = 2131297425;

    public static int view_photo = 2131297426;

    public static int view_photo_source_choose = 2131297427;

    public static int view_require_overlay = 2131297428;

    public static int view_stage = 2131297429;

    public static int view_title = 2131297430;

    public static int view_transition = 2131297431;

    public static int view_tree_lifecycle_owner = 2131297432;

    public static int view_tree_on_back_pressed_dispatcher_owner = 2131297433;

    public static int view_tree_saved_state_registry_owner = 2131297434;

    public static int view_tree_view_model_store_owner = 2131297435;

    public static int viewpager = 2131297436;

    public static int viewpager2 = 2131297437;

    public static int visible = 2131297438;

    public static int visible_removing_fragment_view_tag = 2131297439;

    public static int voice_layout = 2131297440;

    public static int voice_register_layout = 2131297441;

    public static int voice_tips_view = 2131297442;

    public static int voice_view = 2131297443;

    public static int vp_address_pager = 2131297444;

    public static int vp_guide_pager = 2131297445;

    public static int vp_home_pager = 2131297446;

    public static int vp_image_preview_pager = 2131297447;

    public static int vv_player_view_video = 2131297448;

    public static int waveLoadingView = 2131297449;

    public static int web_progress_bar = 2131297450;

    public static int webview_activity_title = 2131297451;

    public static int webview_activity_webview = 2131297452;

    public static int webview_btn_close = 2131297453;

    public static int webview_btn_more = 2131297454;

    public static int webview_main_layout = 2131297455;

    /**
     * west holds 2131297456, the highest of east, north, south and west, simply because it sorts
     * last.
     */
    public static int west = 2131297456;

    public static int wish_tip_container = 2131297457;

    public static int wish_tip_text_view = 2131297458;

    public static int wish_tip_title = 2131297459;

    /**
     * withText (2131297460), with_icon (2131297461) and withinBounds (2131297462) are ordered by
     * their fifth characters: 'T' (84) < '_' (95) < 'i' (105).
     */
    public static int withText = 2131297460;

    public static int with_icon = 2131297461;

    public static int withinBounds = 2131297462;

    /**
     * wrap, wrap_content and wrap_content_constrained take 2131297463 to 2131297465, each name a
     * prefix of the next.
     */
    public static int wrap = 2131297463;

    public static int wrap_content = 2131297464;

    public static int wrap_content_constrained = 2131297465;

    public static int wv_browser_view = 2131297466;

    public static int x_left = 2131297467;

    public static int x_right = 2131297468;

    /**
     * Last and highest value, 2131297469, at index 1213. The 1214 fields are thus 2131297469 −
     * 2131296256 + 1. The int maximum of 2147483647 leaves 16186178 of room above it, so extending
     * the sequence cannot overflow for any realistic count.
     */
    public static int year = 2131297469;
}
