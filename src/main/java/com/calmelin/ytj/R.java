package com.calmelin.ytj;

/**
 * The app's resource identifiers. res/values/public.xml pins each of these values, so the resource
 * package that aapt builds gives every one of them the same id.
 */
public final class R {
  private R() {}

  /**
   * Color resource identifiers. These are plain static ints rather than constants, so they cannot be
   * switch case labels.
   */
  public static final class color {
    public static int black = 2131099681;

    public static int cancel_text_color = 2131099690;

    public static int confirm_text_color = 2131099695;

    public static int divider_color = 2131099738;

    public static int main_color = 2131100165;

    public static int main_color_click = 2131100166;

    public static int text_color_333 = 2131100401;

    public static int text_color_666 = 2131100402;

    public static int text_color_999 = 2131100403;

    public static int text_color_vip = 2131100404;

    public static int warn_color = 2131100407;

    public static int white = 2131100408;

    public static int window_background = 2131100409;

    /**
     * Holds only identifiers and is never instantiated.
     */
    private color() {}
  }

  /**
   * Each value is an identifier, not a size in pixels. Resolve it through Resources first.
   */
  public static final class dimen {
    public static int action_bar_height = 2131165265;

    public static int action_bar_title_size = 2131165266;

    public static int activity_horizontal_margin = 2131165267;

    public static int activity_vertical_margin = 2131165268;

    public static int normal_button_height = 2131165975;

    public static int parse_button_margin_top = 2131165991;

    private dimen() {}
  }

  /**
   * Drawable resource identifiers. Each value names an image resource, not the image itself, so it
   * must be resolved through Resources or set by id on a view. The fields are not final, so they are
   * not compile-time constants and cannot be switch case labels.
   */
  public static final class drawable {
    public static int arrow = 2131230839;

    public static int auto_save_video = 2131230840;

    public static int bg_base_dialog = 2131230843;

    public static int bg_cir_button_24 = 2131230844;

    public static int bg_cir_button_gray = 2131230845;

    public static int bg_desc_content = 2131230846;

    public static int bg_edit_text = 2131230847;

    public static int bg_input_container = 2131230848;

    public static int bg_item = 2131230849;

    public static int bg_item_bottom_radius = 2131230850;

    public static int bg_item_radius = 2131230851;

    public static int bg_item_top_radius = 2131230852;

    public static int bg_parse_btn = 2131230853;

    public static int bg_paste_btn = 2131230854;

    public static int bg_result_parse = 2131230855;

    public static int buy_vip = 2131230864;

    public static int choose_no = 2131230865;

    public static int choose_yes = 2131230866;

    public static int count = 2131230867;

    public static int course1 = 2131230868;

    public static int course2 = 2131230869;

    public static int course3 = 2131230870;

    public static int default_avatar = 2131230871;

    public static int history = 2131230956;

    public static int home_normal = 2131230957;

    public static int ic_empty = 2131230961;

    public static int invite = 2131230971;

    public static int jietu = 2131230972;

    public static int mine_normal = 2131230994;

    public static int placeholder = 2131231045;

    public static int settings = 2131231046;

    public static int share_img = 2131231047;

    public static int vip = 2131231051;

    public static int vip_active = 2131231052;

    public static int wechat = 2131231053;

    private drawable() {}
  }

  /**
   * View and navigation item identifiers, matched against ids declared in layouts and menus. The
   * fields are not final, so they cannot be switch case labels.
   */
  public static final class id {
    public static int action_bar = 2131361844;

    public static int app_icon = 2131361874;

    public static int btn_agree = 2131361893;

    public static int btn_buy_vip = 2131361894;

    public static int btn_container = 2131361895;

    public static int btn_copy = 2131361896;

    public static int btn_disagree = 2131361897;

    public static int btn_login = 2131361898;

    public static int btn_parse = 2131361899;

    public static int btn_paste = 2131361900;

    public static int button_divider = 2131361902;

    public static int checkbox = 2131361916;

    /**
     * Different from R$string.clear_history: same name, but a separate resource with a different
     * value.
     */
    public static int clear_history = 2131361920;

    public static int container = 2131361930;

    public static int content = 2131361931;

    public static int divider = 2131361963;

    public static int edit_text = 2131361979;

    public static int et_result = 2131361987;

    public static int fragment_container_view = 2131362057;

    public static int guide_line = 2131362070;

    public static int header = 2131362071;

    public static int input_container = 2131362088;

    public static int item_buy_vip = 2131362093;

    public static int item_count = 2131362094;

    public static int iv_avatar = 2131362096;

    public static int iv_buy_vip = 2131362097;

    public static int iv_count = 2131362098;

    public static int iv_empty = 2131362099;

    public static int iv_invite = 2131362100;

    public static int iv_pic = 2131362101;

    public static int iv_selected = 2131362102;

    public static int iv_setting = 2131362103;

    public static int iv_vip = 2131362104;

    /**
     * Different from R$navigation.mobile_navigation: 2131362150 here versus 2131820544 there. Pick
     * the class that matches the lookup.
     */
    public static int mobile_navigation = 2131362150;

    public static int nav_view = 2131362184;

    public static int navigation_history = 2131362192;

    public static int navigation_home = 2131362193;

    public static int navigation_mine = 2131362194;

    public static int refresh_layout = 2131362234;

    public static int rv_history = 2131362243;

    public static int rv_picture = 2131362244;

    public static int save_container = 2131362245;

    public static int scroll_view = 2131362255;

    public static int switch_clip = 2131362327;

    public static int switch_save = 2131362328;

    public static int tab_layout = 2131362330;

    public static int tv_about = 2131362377;

    public static int tv_acc_can = 2131362378;

    public static int tv_app_name = 2131362379;

    public static int tv_auto_clip = 2131362380;

    public static int tv_auto_clip_desc = 2131362381;

    public static int tv_auto_save = 2131362382;

    public static int tv_auto_save_desc = 2131362383;

    public static int tv_buy_vip = 2131362384;

    public static int tv_cancel = 2131362385;

    public static int tv_confirm = 2131362386;

    public static int tv_content = 2131362387;

    public static int tv_copy = 2131362388;

    public static int tv_copy_id = 2131362389;

    public static int tv_count = 2131362390;

    public static int tv_course = 2131362391;

    public static int tv_desc = 2131362392;

    public static int tv_id = 2131362393;

    public static int tv_info = 2131362394;

    public static int tv_parse = 2131362395;

    public static int tv_privacy = 2131362396;

    public static int tv_question = 2131362397;

    public static int tv_save = 2131362398;

    public static int tv_share = 2131362399;

    public static int tv_sign_out = 2131362400;

    public static int tv_slogan = 2131362401;

    public static int tv_tip = 2131362402;

    public static int tv_title = 2131362403;

    public static int tv_title1 = 2131362404;

    public static int tv_title2 = 2131362405;

    public static int tv_title3 = 2131362406;

    public static int tv_user_agreement = 2131362407;

    public static int tv_user_name = 2131362408;

    public static int tv_version = 2131362409;

    public static int tv_vip = 2131362410;

    public static int tv_wechat = 2131362411;

    public static int user_info_container = 2131362417;

    public static int video_player = 2131362420;

    public static int web_view = 2131362429;

    /**
     * Holds only identifiers and is never instantiated.
     */
    private id() {}
  }

  /**
   * Integer resource identifier. The actual number for user_type comes from Resources.getInteger,
   * not from this field.
   */
  public static final class integer {
    public static int user_type = 2131427398;

    private integer() {}
  }

  /**
   * Layout resource identifiers passed to setContentView or an inflater. Each names a layout, not a
   * view. The fields are not final, so they cannot be switch case labels.
   */
  public static final class layout {
    public static int activity_about = 2131558428;

    public static int activity_buy_vip = 2131558429;

    public static int activity_course = 2131558430;

    public static int activity_login = 2131558431;

    public static int activity_main = 2131558432;

    public static int activity_question = 2131558433;

    public static int activity_result = 2131558434;

    public static int activity_settings = 2131558435;

    public static int activity_web_view = 2131558436;

    public static int dialog_base = 2131558453;

    public static int dialog_loading = 2131558454;

    public static int dialog_privacy_tip = 2131558455;

    public static int fragment_desc = 2131558466;

    public static int fragment_history = 2131558467;

    public static int fragment_home = 2131558468;

    public static int fragment_mine = 2131558469;

    public static int fragment_pic = 2131558470;

    public static int fragment_video = 2131558471;

    public static int item_history = 2131558472;

    public static int item_pic = 2131558473;

    private layout() {}
  }

  /**
   * Menu resource identifier. It names the menu definition, which must be inflated to obtain its
   * items.
   */
  public static final class menu {
    public static int bottom_nav_menu = 2131689472;

    private menu() {}
  }

  /**
   * Launcher icon identifier. Resolve it through Resources to get the image.
   */
  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    private mipmap() {}
  }

  /**
   * Navigation graph identifier. This is a different resource from R$id.mobile_navigation despite
   * the shared name.
   */
  public static final class navigation {
    public static int mobile_navigation = 2131820544;

    private navigation() {}
  }

  /**
   * String resource identifiers. The text comes from getString at runtime. The fields are not final,
   * so they cannot be switch case labels.
   */
  public static final class string {
    public static int app_name = 2131951644;

    public static int auto_save_fail = 2131951646;

    public static int auto_save_success = 2131951647;

    public static int auto_saving = 2131951648;

    /**
     * BaseApplication.onCreate passes this to getString to start crash reporting. The field holds
     * the identifier, not the app id text.
     */
    public static int bugly_app_id = 2131951655;

    public static int bugly_secret = 2131951656;

    public static int buy_vip_tip = 2131951657;

    public static int buy_vip_tip_count = 2131951658;

    public static int buy_vip_tip_expire = 2131951659;

    public static int check_url = 2131951663;

    /**
     * Different from R$id.clear_history: same name, but a separate resource with a different value.
     */
    public static int clear_history = 2131951664;

    public static int clear_text = 2131951665;

    public static int clip_tip = 2131951667;

    public static int copy_link = 2131951668;

    public static int copy_link_success = 2131951669;

    public static int copy_success = 2131951670;

    public static int copy_text = 2131951671;

    public static int copy_text_success = 2131951672;

    public static int default_save_fail_tip = 2131951673;

    public static int deny = 2131951674;

    public static int desc = 2131951675;

    public static int download_dir_name = 2131951676;

    public static int edit_text_hint = 2131951677;

    public static int empty = 2131951678;

    public static int grant = 2131951737;

    public static int grant_permission_tip = 2131951738;

    public static int header_copy_desc = 2131951739;

    public static int header_save_pic = 2131951740;

    public static int header_save_video = 2131951741;

    public static int home_title = 2131951743;

    public static int input_tip = 2131951745;

    public static int login_tip = 2131951747;

    public static int main_color_string = 2131951763;

    public static int mini_app_origin_id = 2131951786;

    public static int parse = 2131951851;

    public static int parse_fail = 2131951852;

    public static int parse_now = 2131951853;

    public static int parsing = 2131951854;

    public static int paste = 2131951856;

    public static int paste_and_parse = 2131951857;

    public static int picture = 2131951862;

    public static int privacy_policy = 2131951863;

    public static int privacy_tip = 2131951864;

    public static int privacy_tip_second_confirm = 2131951865;

    public static int privacy_url = 2131951866;

    public static int question_url = 2131951867;

    public static int result_title = 2131951868;

    public static int save_fail = 2131951869;

    public static int save_fail_count = 2131951870;

    public static int save_fail_no_permission = 2131951871;

    public static int save_picture = 2131951872;

    public static int save_success = 2131951873;

    public static int save_video = 2131951874;

    public static int saving = 2131951875;

    public static int saving_picture = 2131951876;

    public static int saving_progress = 2131951877;

    public static int slogan = 2131951884;

    public static int tip = 2131951886;

    public static int title_history = 2131951887;

    public static int title_home = 2131951888;

    public static int title_mine = 2131951889;

    public static int user_agreement = 2131951890;

    public static int user_agreement_url = 2131951891;

    public static int version_text = 2131951892;

    public static int video = 2131951893;

    public static int wx_app_id = 2131951894;

    private string() {}
  }

  /**
   * Style and theme identifiers, as passed to setTheme. The value names a style, not its attributes.
   */
  public static final class style {
    public static int Theme_NoActionBar = 2132017805;

    public static int Theme_VideoTools = 2132017806;

    public static int tabTextStyle = 2132018292;

    private style() {}
  }

  /**
   * XML resource identifiers. The content lives in the named XML resources, not in these fields.
   */
  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    private xml() {}
  }
}
