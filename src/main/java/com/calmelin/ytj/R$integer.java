package com.calmelin.ytj;

/**
 * Integer resource identifier. The actual number for user_type comes from Resources.getInteger,
 * not from this field.
 */
public final class R$integer {
  public static int user_type = 2131427398;

  private R$integer() {}
}
