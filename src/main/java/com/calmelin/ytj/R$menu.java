package com.calmelin.ytj;

/**
 * Menu resource identifier. It names the menu definition, which must be inflated to obtain its
 * items.
 */
public final class R$menu {
  public static int bottom_nav_menu = 2131689472;

  private R$menu() {}
}
