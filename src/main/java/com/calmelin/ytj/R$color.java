package com.calmelin.ytj;

/**
 * Color resource identifiers. These are plain static ints rather than constants, so they cannot be
 * switch case labels.
 */
public final class R$color {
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
  private R$color() {}
}
