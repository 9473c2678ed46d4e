package com.calmelin.ytj;

/**
 * Style and theme identifiers, as passed to setTheme. The value names a style, not its attributes.
 */
public final class R$style {
  public static int Theme_NoActionBar = 2132017805;

  public static int Theme_VideoTools = 2132017806;

  public static int tabTextStyle = 2132018292;

  private R$style() {}
}
