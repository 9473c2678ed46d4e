package com.calmelin.ytj;

/**
 * Layout resource identifiers passed to setContentView or an inflater. Each names a layout, not a
 * view. The fields are not final, so they cannot be switch case labels.
 */
public final class R$layout {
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

  private R$layout() {}
}
