package com.calmelin.ytj;

/**
 * Drawable resource identifiers. Each value names an image resource, not the image itself, so it
 * must be resolved through Resources or set by id on a view. The fields are not final, so they are
 * not compile-time constants and cannot be switch case labels.
 */
public final class R$drawable {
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

  private R$drawable() {}
}
