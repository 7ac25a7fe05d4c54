// Stand-in for the sign-in SDK's SIM helpers (com.renvanex.woa.SimUtil): answers from the phone's own
// TelephonyManager. Reads that need a permission the app lacks answer null.
package com.renvanex.woa;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil
{
  private static TelephonyManager tm(Context ctx)
  {
    return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static boolean hasSim(Context ctx)
  {
    int state = tm(ctx).getSimState();
    return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
  }

  public static boolean isSimReady(Context ctx)
  {
    return tm(ctx).getSimState() == TelephonyManager.SIM_STATE_READY;
  }

  /** China Mobile: MCC 460 with MNC 00, 02, 04, 07 or 08. */
  public static boolean isCmccSim(Context ctx)
  {
    String op = tm(ctx).getSimOperator();
    return op != null && op.matches("460(00|02|04|07|08)");
  }

  /** China Unicom: MCC 460 with MNC 01, 06 or 09. */
  public static boolean isUnicomSim(Context ctx)
  {
    String op = tm(ctx).getSimOperator();
    return op != null && op.matches("460(01|06|09)");
  }

  /** Dialing code of the SIM's country, "" when unknown. */
  public static String getSimCountryCode(Context ctx)
  {
    return CountryTable.codeOfIso(tm(ctx).getSimCountryIso());
  }

  static boolean isDualSim(Context ctx)
  {
    return tm(ctx).getPhoneCount() > 1;
  }

  /** The SIM's own phone number without a leading '+', or null. */
  static String getLine1Number(Context ctx)
  {
    try {
      String num = tm(ctx).getLine1Number();
      return StringUtil.isBlank(num) ? null : num.trim().replace("+", "");
    } catch (SecurityException e) {
      return null;
    }
  }

  static String getSimSerial(Context ctx)
  {
    try {
      String serial = tm(ctx).getSimSerialNumber();
      return StringUtil.isBlank(serial) ? null : serial.trim();
    } catch (SecurityException e) {
      return null;
    }
  }
}
