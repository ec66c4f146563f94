/*
 * Exposes the push SDK's custom message permission name as a string constant.
 */
package com.dalvonex.android.app.main;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dalvonex.android.app.main.permission.JPUSH_MESSAGE";
  }
}
