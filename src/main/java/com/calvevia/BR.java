/*
 * Two int constants, with _all as 0 and doc as 1.
 */
package com.calvevia;

public class BR {
  public static final int _all = 0;

  public static final int doc = 1;
}
