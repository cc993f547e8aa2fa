package com.CyveFen;

/** Aapt-generated class to help you reference the resources you've
 *  specified in your res/ directory.
 */
public final class R {

    /** Resource type for animations. */
    public static final class anim {
        public static final int slide_in = 2130968576;
        public static final int slide_in_left = 2130968577;
        public static final int slide_out = 2130968578;
        public static final int slide_out_left = 2130968579;
    };

    public static final class attr {
    };

    /** Resource type for dimension values (inches, pixels, etc).
              Dimensions are resources that hold a complex floating point value along
              with a unit of measure, including inches (in), pixels (px), points (pt),
              density pixels (dp), and scale independent pixels (sp).  Simple scaling
              units, such as "%", are not allowed, and these resources can not hold
              fractional units such as "1.5in".
         */
    public static final class dimen {
        public static final int padding_large = 2131034114;
        public static final int padding_medium = 2131034113;
        public static final int padding_small = 2131034112;
    };

    /** Resource type for bitmaps (PNG, JPG) and color drawables (XML).
              All images are resources that can be accessed from your code
              with {@link android.content.res.Resources#getDrawable} or {@link android.content.res.Resources#getColor}.
         */
    public static final class drawable {
        public static final int background = 2130837504;
        public static final int bkgnd = 2130837505;
        public static final int bkgnd_normal = 2130837506;
        public static final int bkgnd_pressed = 2130837507;
        public static final int btn_n = 2130837508;
        public static final int btn_s = 2130837509;
        public static final int btn_selector = 2130837510;
        public static final int button_options = 2130837511;
        public static final int button_options_bkgnd = 2130837512;
        public static final int button_textcolor = 2130837513;
        public static final int button_zoom_in = 2130837514;
        public static final int button_zoom_out = 2130837515;
        public static final int content_save = 2130837516;
        public static final int edit = 2130837517;
        public static final int edit_pad = 2130837518;
        public static final int gear_n = 2130837519;
        public static final int gear_s = 2130837520;
        public static final int green_top_bar = 2130837521;
        public static final int grid_line = 2130837582;
        public static final int ic_action_microphone = 2130837522;
        public static final int ic_action_search = 2130837523;
        public static final int ic_launcher = 2130837524;
        public static final int left_loop_n = 2130837525;
        public static final int left_loop_s = 2130837526;
        public static final int listview_item_background = 2130837527;
        public static final int listview_item_background_normal = 2130837528;
        public static final int listview_item_background_selected = 2130837529;
        public static final int listview_item_textcolor = 2130837530;
        public static final int loopback_n = 2130837531;
        public static final int loopback_s = 2130837532;
        public static final int main_background = 2130837533;
        public static final int marker_left = 2130837534;
        public static final int marker_left_focused = 2130837535;
        public static final int marker_left_normal = 2130837536;
        public static final int marker_left_pressed = 2130837537;
        public static final int marker_right = 2130837538;
        public static final int marker_right_focused = 2130837539;
        public static final int marker_right_normal = 2130837540;
        public static final int marker_right_pressed = 2130837541;
        public static final int menu_about = 2130837542;
        public static final int menu_reset = 2130837543;
        public static final int menu_save = 2130837544;
        public static final int menu_show_all_audio = 2130837545;
        public static final int mid_loop_n = 2130837546;
        public static final int mid_loop_s = 2130837547;
        public static final int middle_bar = 2130837548;
        public static final int navigation_expand = 2130837549;
        public static final int open = 2130837550;
        public static final int pad_n = 2130837551;
        public static final int pad_s = 2130837552;
        public static final int pad_selector = 2130837553;
        public static final int pause = 2130837554;
        public static final int play = 2130837555;
        public static final int playback_indicator = 2130837581;
        public static final int push_icon = 2130837556;
        public static final int record = 2130837557;
        public static final int red_top_bar = 2130837558;
        public static final int rewind = 2130837559;
        public static final int right_loop_n = 2130837560;
        public static final int right_loop_s = 2130837561;
        public static final int ringdroidlogo = 2130837562;
        public static final int search = 2130837563;
        public static final int selection_border = 2130837580;
        public static final int slider_n = 2130837564;
        public static final int slider_s = 2130837565;
        public static final int star = 2130837566;
        public static final int stop = 2130837567;
        public static final int stopwatch_n = 2130837568;
        public static final int stopwatch_s = 2130837569;
        public static final int timecode = 2130837583;
        public static final int timecode_shadow = 2130837584;
        public static final int top_bar = 2130837570;
        public static final int type_alarm = 2130837571;
        public static final int type_bkgnd_alarm = 2130837585;
        public static final int type_bkgnd_music = 2130837588;
        public static final int type_bkgnd_notification = 2130837587;
        public static final int type_bkgnd_ringtone = 2130837586;
        public static final int type_bkgnd_unsupported = 2130837589;
        public static final int type_music = 2130837572;
        public static final int type_notification = 2130837573;
        public static final int type_ringtone = 2130837574;
        public static final int waveform_selected = 2130837577;
        public static final int waveform_unselected = 2130837578;
        public static final int waveform_unselected_bkgnd_overlay = 2130837579;
        public static final int wheel_bg = 2130837575;
        public static final int wheel_val = 2130837576;
    };

    /** Resource type for ids.
              One-off object references that can be supplied to other resource values.
         */
    public static final class id {
        public static final int action_reset = 2131296372;
        public static final int action_save = 2131296371;
        public static final int addlay = 2131296344;
        public static final int approveCellular = 2131296306;
        public static final int barPadVolume = 2131296334;
        public static final int barSeek = 2131296294;
        public static final int barVol = 2131296293;
        public static final int btnAdd = 2131296365;
        public static final int btnBack = 2131296281;
        public static final int btnBuy = 2131296336;
        public static final int btnCancel = 2131296262;
        public static final int btnContinue = 2131296314;
        public static final int btnDone = 2131296263;
        public static final int btnEdit = 2131296273;
        public static final int btnEditAudio = 2131296278;
        public static final int btnGear = 2131296286;
        public static final int btnKit = 2131296271;
        public static final int btnLeft = 2131296337;
        public static final int btnLoopback = 2131296279;
        public static final int btnMid = 2131296338;
        public static final int btnMid1 = 2131296340;
        public static final int btnMid2 = 2131296341;
        public static final int btnOpen = 2131296289;
        public static final int btnOptions = 2131296274;
        public static final int btnPlay = 2131296291;
        public static final int btnPlayAlong = 2131296282;
        public static final int btnRecord = 2131296275;
        public static final int btnReplay = 2131296277;
        public static final int btnRewind = 2131296290;
        public static final int btnRight = 2131296339;
        public static final int btnSelect = 2131296361;
        public static final int btnSelectAudio = 2131296276;
        public static final int btnSet = 2131296367;
        public static final int btnSlider = 2131296285;
        public static final int btnStopWatch = 2131296287;
        public static final int btnTempo = 2131296283;
        public static final int btnView = 2131296335;
        public static final int buttonAlbums = 2131296355;
        public static final int buttonArtists = 2131296353;
        public static final int buttonCancel = 2131296357;
        public static final int buttonEditPad = 2131296317;
        public static final int buttonOk = 2131296358;
        public static final int buttonPlaylists = 2131296352;
        public static final int buttonRow = 2131296309;
        public static final int buttonSongs = 2131296354;
        public static final int button_choose_contact = 2131296257;
        public static final int button_do_nothing = 2131296258;
        public static final int button_make_default = 2131296256;
        public static final int cancel = 2131296333;
        public static final int cancelButton = 2131296316;
        public static final int downloaderDashboard = 2131296302;
        public static final int downloaderLayout = 2131296300;
        public static final int downloaderLayout1 = 2131296312;
        public static final int endmarker = 2131296320;
        public static final int endtext = 2131296328;
        public static final int ffwd = 2131296324;
        public static final int fileList = 2131296362;
        public static final int fileName = 2131296299;
        public static final int filename = 2131296332;
        public static final int frameMain = 2131296342;
        public static final int framePad = 2131296343;
        public static final int imageTempo1 = 2131296268;
        public static final int imageTempo2 = 2131296269;
        public static final int imageView = 2131296259;
        public static final int info = 2131296321;
        public static final int kitTitle = 2131296360;
        public static final int lblContinue = 2131296313;
        public static final int linearAdvanced = 2131296280;
        public static final int linearBasic = 2131296270;
        public static final int linearPlay = 2131296288;
        public static final int linearTopBar = 2131296261;
        public static final int listKits = 2131296366;
        public static final int listSongs = 2131296351;
        public static final int mainLayout = 2131296359;
        public static final int mark_end = 2131296327;
        public static final int mark_start = 2131296325;
        public static final int menu_settings = 2131296373;
        public static final int pauseButton = 2131296315;
        public static final int play = 2131296322;
        public static final int progressAsFraction = 2131296303;
        public static final int progressAsPercentage = 2131296304;
        public static final int progressBar = 2131296305;
        public static final int recordingFileName = 2131296356;
        public static final int recordingList = 2131296363;
        public static final int resumeOverCellular = 2131296310;
        public static final int rew = 2131296323;
        public static final int ringtone_type = 2131296331;
        public static final int row = 2131296298;
        public static final int row_album = 2131296347;
        public static final int row_artist = 2131296346;
        public static final int row_display_name = 2131296267;
        public static final int row_icon = 2131296345;
        public static final int row_options_button = 2131296349;
        public static final int row_ringtone = 2131296265;
        public static final int row_starred = 2131296266;
        public static final int row_title = 2131296348;
        public static final int save = 2131296330;
        public static final int search_filter = 2131296264;
        public static final int startmarker = 2131296319;
        public static final int starttext = 2131296326;
        public static final int statusText = 2131296301;
        public static final int text = 2131296370;
        public static final int textCurrent = 2131296295;
        public static final int textKitName = 2131296272;
        public static final int textName = 2131296296;
        public static final int textPausedParagraph1 = 2131296307;
        public static final int textPausedParagraph2 = 2131296308;
        public static final int textPlayback = 2131296292;
        public static final int textTempoName = 2131296284;
        public static final int textTitle = 2131296350;
        public static final int textTotal = 2131296297;
        public static final int textView = 2131296260;
        public static final int tvHeader = 2131296364;
        public static final int waveform = 2131296318;
        public static final int wheelTempo = 2131296368;
        public static final int wheelTime = 2131296369;
        public static final int wifiSettingsButton = 2131296311;
        public static final int zoom_out = 2131296329;
    };

    /** Resource type for layouts (XML files describing a user-interface).
              The contents of these files are compiled into
              {@link android.view.View} resources which can be instantiated.
         */
    public static final class layout {
        public static final int after_save_action = 2130903040;
        public static final int airpush_notify = 2130903041;
        public static final int bottom = 2130903042;
        public static final int choose_contact = 2130903043;
        public static final int contact_row = 2130903044;
        public static final int controls = 2130903045;
        public static final int custom_listview = 2130903046;
        public static final int downloader = 2130903047;
        public static final int edit_pad_button = 2130903048;
        public static final int editor = 2130903049;
        public static final int file_save = 2130903050;
        public static final int gear = 2130903051;
        public static final int kit_lists_cell = 2130903052;
        public static final int loop = 2130903053;
        public static final int loop2 = 2130903054;
        public static final int main = 2130903055;
        public static final int media_select = 2130903056;
        public static final int media_select_row = 2130903057;
        public static final int music_library = 2130903058;
        public static final int music_library_pad = 2130903059;
        public static final int name_dialog = 2130903060;
        public static final int pad_button = 2130903061;
        public static final int premiyum_list = 2130903062;
        public static final int recording_list = 2130903063;
        public static final int section_header = 2130903064;
        public static final int select_kit = 2130903065;
        public static final int tempo = 2130903066;
        public static final int text_item = 2130903067;
        public static final int wheel_left_text_item = 2130903068;
    };

    /** Resource type for menus.
         */
    public static final class menu {
        public static final int edit_options = 2131230720;
        public static final int main = 2131230721;
        public static final int select_options = 2131230722;
    };

    /** Resource type for string values (strings with styled text, arrays of strings).
              Strings follow a simple formatting syntax, with escaped unicode
              characters, and margins and styling automatically trimmed.
         */
    public static final class string {
        public static final int about_text = 2131099739;
        public static final int about_title = 2131099738;
        public static final int alert_no_button = 2131099716;
        public static final int alert_ok_button = 2131099714;
        public static final int alert_title_failure = 2131099713;
        public static final int alert_title_success = 2131099712;
        public static final int alert_yes_button = 2131099715;
        public static final int app_name = 2131099648;
        public static final int artist_name = 2131099701;
        public static final int bad_extension_error = 2131099728;
        public static final int button_options = 2131099661;
        public static final int button_start_record_activity = 2131099657;
        public static final int cancel = 2131099654;
        public static final int choose_contact_ringtone_button = 2131099669;
        public static final int choose_contact_title = 2131099730;
        public static final int confirm_delete_non_ringdroid = 2131099708;
        public static final int confirm_delete_ringdroid = 2131099707;
        public static final int context_menu_contact = 2131099690;
        public static final int context_menu_default_notification = 2131099691;
        public static final int context_menu_default_ringtone = 2131099689;
        public static final int context_menu_delete = 2131099688;
        public static final int context_menu_edit = 2131099687;
        public static final int default_notification_success_message = 2131099719;
        public static final int default_ringtone_success_message = 2131099718;
        public static final int delete_alarm = 2131099703;
        public static final int delete_audio = 2131099706;
        public static final int delete_cancel_button = 2131099710;
        public static final int delete_failed = 2131099711;
        public static final int delete_music = 2131099705;
        public static final int delete_notification = 2131099704;
        public static final int delete_ok_button = 2131099709;
        public static final int delete_ringtone = 2131099702;
        public static final int delete_tmp_error = 2131099722;
        public static final int do_nothing_with_ringtone_button = 2131099670;
        public static final int done = 2131099651;
        public static final int edit = 2131099652;
        public static final int edit_intent = 2131099664;
        public static final int end_label = 2131099663;
        public static final int end_marker = 2131099674;
        public static final int error_server_prompt = 2131099737;
        public static final int ffwd = 2131099678;
        public static final int file_save_button_cancel = 2131099694;
        public static final int file_save_button_save = 2131099693;
        public static final int file_save_title = 2131099692;
        public static final int make_default_ringtone_button = 2131099668;
        public static final int menu_about = 2131099684;
        public static final int menu_privacy = 2131099685;
        public static final int menu_reset = 2131099683;
        public static final int menu_save = 2131099682;
        public static final int menu_settings = 2131099649;
        public static final int menu_show_all_audio = 2131099686;
        public static final int no_extension_error = 2131099729;
        public static final int no_sdcard = 2131099659;
        public static final int no_space_error = 2131099727;
        public static final int no_unique_filename = 2131099721;
        public static final int play = 2131099676;
        public static final int play_along = 2131099653;
        public static final int play_error = 2131099720;
        public static final int progress_dialog_loading = 2131099671;
        public static final int progress_dialog_saving = 2131099672;
        public static final int read_error = 2131099726;
        public static final int record_error = 2131099723;
        public static final int rewind = 2131099675;
        public static final int ringdroid_app_name = 2131099655;
        public static final int ringtone_name_label = 2131099700;
        public static final int ringtone_type_label = 2131099695;
        public static final int save_button = 2131099681;
        public static final int save_success_message = 2131099717;
        public static final int sdcard_readonly = 2131099658;
        public static final int sdcard_shared = 2131099660;
        public static final int search_edit_box = 2131099656;
        public static final int server_later = 2131099735;
        public static final int server_never = 2131099736;
        public static final int server_prompt = 2131099733;
        public static final int server_title = 2131099732;
        public static final int server_yes = 2131099734;
        public static final int set_default_notification = 2131099667;
        public static final int start_label = 2131099662;
        public static final int start_marker = 2131099673;
        public static final int stop = 2131099677;
        public static final int success_contact_ringtone = 2131099731;
        public static final int text_button_cancel = 2131099750;
        public static final int text_button_cancel_verify = 2131099751;
        public static final int text_button_pause = 2131099748;
        public static final int text_button_resume = 2131099749;
        public static final int text_button_resume_cellular = 2131099743;
        public static final int text_button_wifi_settings = 2131099744;
        public static final int text_paused_cellular = 2131099741;
        public static final int text_paused_cellular_2 = 2131099742;
        public static final int text_validation_complete = 2131099746;
        public static final int text_validation_failed = 2131099747;
        public static final int text_verifying_download = 2131099745;
        public static final int time_seconds = 2131099665;
        public static final int title_activity_main = 2131099650;
        public static final int too_small_error = 2131099724;
        public static final int type_alarm = 2131099697;
        public static final int type_music = 2131099696;
        public static final int type_notification = 2131099698;
        public static final int type_ringtone = 2131099699;
        public static final int warning = 2131099740;
        public static final int what_to_do_with_ringtone = 2131099666;
        public static final int write_error = 2131099725;
        public static final int zoom_in = 2131099679;
        public static final int zoom_out = 2131099680;
    };

    /** Resource type for styles (collections of attributes that
              specify the look and format for a widget).
         */
    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int AudioFileInfoOverlayText = 2131165185;
        public static final int ChooseContactBackground = 2131165187;
        public static final int HorizontalDividerBottom = 2131165192;
        public static final int HorizontalDividerTop = 2131165191;
        public static final int ToolbarBackground = 2131165186;
        public static final int VerticalDividerForList = 2131165188;
        public static final int VerticalDividerLeft = 2131165189;
        public static final int VerticalDividerRight = 2131165190;
    };
}
