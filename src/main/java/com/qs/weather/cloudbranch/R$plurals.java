/*
 * Holds a single int identifier for a plurals resource, read by field name.
 */
package com.qs.weather.cloudbranch;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 2131623936;
}
