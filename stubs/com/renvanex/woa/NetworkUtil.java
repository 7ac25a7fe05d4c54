// Stand-in for the sign-in SDK's network helpers (com.renvanex.woa.NetworkUtil): answers from the
// phone's own TelephonyManager and ConnectivityManager.
package com.renvanex.woa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil
{
  /** Whether the game can read the connection state; when false the data state of the SIM is used instead. */
  private static boolean networkAvailable = true;

  public static void setNetworkAvailable(boolean avail)
  {
    networkAvailable = avail;
  }

  /** MCC+MNC of the network the phone is registered on, "" without one. */
  public static String getNetworkOperator(Context ctx)
  {
    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    String op = tm == null ? null : tm.getNetworkOperator();
    return op == null ? "" : op;
  }

  public static boolean isMobileNetwork(Context ctx)
  {
    if (networkAvailable) {
      ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
      return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
    return tm != null && tm.getDataState() == TelephonyManager.DATA_CONNECTED;
  }
}
