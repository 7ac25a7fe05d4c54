// Stand-in for the sign-in SDK's statistics reporter (com.renvanex.woa.StatReporter): writes each
// event with the app's ids to the log; it reports nowhere.
package com.renvanex.woa;

import android.content.Context;

public class StatReporter
{
  public static void report(Context ctx, StatEvent ev)
  {
    Logger.info("Stat", "app=" + AppConfig.getAppId() + " product=" + AppConfig.getProductId() + " channel="
      + AppConfig.getChannelId() + " area=" + AppConfig.getAreaId() + " " + ev);
  }
}
