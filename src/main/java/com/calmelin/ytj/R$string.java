package com.calmelin.ytj;

/**
 * String resource identifiers. The text comes from getString at runtime. The fields are not final,
 * so they cannot be switch case labels.
 */
public final class R$string {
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

  private R$string() {}
}
