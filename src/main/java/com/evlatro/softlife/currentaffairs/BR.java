/*
 * Declares one public int constant, _all, set to zero.
 */
package com.evlatro.softlife.currentaffairs;

public class BR {
  public static final int _all = 0;
}
