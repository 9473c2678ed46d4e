package com.calmelin.ytj;

/**
 * View and navigation item identifiers, matched against ids declared in layouts and menus. The
 * fields are not final, so they cannot be switch case labels.
 */
public final class R$id {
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
  private R$id() {}
}
