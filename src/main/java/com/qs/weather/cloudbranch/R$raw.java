/*
 * Holds a single int identifier for a raw resource, read by field name.
 */
package com.qs.weather.cloudbranch;

public final class R$raw {
  public static final int keep = 2131689472;
}
