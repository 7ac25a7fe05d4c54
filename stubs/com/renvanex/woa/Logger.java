// Stand-in for the sign-in SDK's logger (com.renvanex.woa.Logger): hands on to android.util.Log.
package com.renvanex.woa;

import android.util.Log;

public class Logger
{
  private static final String PREFIX = "woa.";

  public static void debug(String tag, String msg)
  {
    Log.d(PREFIX + tag, msg);
  }

  public static void info(String tag, String msg)
  {
    Log.i(PREFIX + tag, msg);
  }

  public static void error(String tag, String msg, Throwable e)
  {
    Log.e(PREFIX + tag, msg, e);
  }
}
