package com.calmelin.ytj;

/**
 * XML resource identifiers. The content lives in the named XML resources, not in these fields.
 */
public final class R$xml {
  public static int backup_rules = 2132148224;

  public static int data_extraction_rules = 2132148225;

  private R$xml() {}
}
