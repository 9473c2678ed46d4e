package com.calmelin.ytj;

/**
 * Launcher icon identifier. Resolve it through Resources to get the image.
 */
public final class R$mipmap {
  public static int ic_launcher = 2131755008;

  private R$mipmap() {}
}
