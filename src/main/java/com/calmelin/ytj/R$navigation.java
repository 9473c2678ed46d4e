package com.calmelin.ytj;

/**
 * Navigation graph identifier. This is a different resource from R$id.mobile_navigation despite
 * the shared name.
 */
public final class R$navigation {
  public static int mobile_navigation = 2131820544;

  private R$navigation() {}
}
