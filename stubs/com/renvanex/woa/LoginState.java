// Stand-in for the sign-in SDK's login state (com.renvanex.woa.LoginState): the flow under way
// (state), when it began, whether init has finished, and the account and ticket logged in.
package com.renvanex.woa;

import android.content.Context;

import java.util.Date;

public class LoginState
{
  /** Flow under way: 10 init, 15 fast, 33 mobile, 39 SIM, 40 auto, 45 trial, 50 password, 60/63 phone login/bind, 70 reset password, 80 relate phone. */
  public static volatile int state;
  public static volatile Date startTime;
  static volatile String account;
  static volatile String ticket;
  private static volatile boolean ready;

  public static void initialize()
  {
    state = 10;
    ready = false;
    account = null;
    ticket = null;
  }

  /** A flow begins now. */
  public static void reset()
  {
    startTime = new Date();
  }

  public static boolean isReady()
  {
    return ready;
  }

  static void setReady()
  {
    ready = true;
  }

  public static boolean hasAccountAutoLogin(Context ctx)
  {
    return !StringUtil.isBlank(PrefStore.getSavedAccount(ctx)) && !StringUtil.isBlank(PrefStore.getSavedPassword(ctx));
  }

  public static boolean hasMobileAutoLogin(Context ctx)
  {
    return !StringUtil.isBlank(PrefStore.getSavedMobile(ctx)) && !StringUtil.isBlank(PrefStore.getPref(ctx, "mobile_token"));
  }

  /** A fast login has left its account on this device. */
  public static boolean hasFastLogin(Context ctx)
  {
    return !StringUtil.isBlank(PrefStore.getPref(ctx, "fast_account"));
  }
}
