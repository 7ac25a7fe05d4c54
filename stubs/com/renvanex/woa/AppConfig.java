// Stand-in for the sign-in SDK's app settings (com.renvanex.woa.AppConfig): the ids the game sets; the
// product id is also kept on the device so a later start can restore it.
package com.renvanex.woa;

import android.content.Context;

public class AppConfig
{
  private static Context context;
  private static String productId;
  private static String appId;
  private static String channelId;
  private static String areaId;

  /** Remembers the application context and takes the saved product id when none is set yet. */
  public static void loadConfig(Context ctx)
  {
    context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    if (StringUtil.isBlank(productId))
      productId = loadSavedProductId(context);
  }

  public static String loadSavedProductId(Context ctx)
  {
    return PrefStore.getPref(ctx, "product_id");
  }

  public static void restoreProductId(String savedProductId)
  {
    if (!StringUtil.isBlank(savedProductId))
      productId = savedProductId;
  }

  public static void setProductId(String id)
  {
    productId = id;
    if (context != null)
      PrefStore.setPref(context, "product_id", id);
  }

  public static String getProductId()
  {
    return productId;
  }

  public static void setAppId(String id)
  {
    appId = id;
  }

  public static String getAppId()
  {
    return appId;
  }

  public static void setChannelId(String id)
  {
    channelId = id;
  }

  static String getChannelId()
  {
    return channelId;
  }

  public static void setAreaId(String id)
  {
    areaId = id;
  }

  static String getAreaId()
  {
    return areaId;
  }
}
