package com.calmelin.ytj;

/**
 * Each value is an identifier, not a size in pixels. Resolve it through Resources first.
 */
public final class R$dimen {
  public static int action_bar_height = 2131165265;

  public static int action_bar_title_size = 2131165266;

  public static int activity_horizontal_margin = 2131165267;

  public static int activity_vertical_margin = 2131165268;

  public static int normal_button_height = 2131165975;

  public static int parse_button_margin_top = 2131165991;

  private R$dimen() {}
}
