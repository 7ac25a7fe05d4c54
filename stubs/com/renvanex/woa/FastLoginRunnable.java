// Stand-in for the sign-in SDK's one-key login (com.renvanex.woa.FastLoginRunnable): tries the saved
// password login, then the saved phone login, then the SIM's own number; failing all, it asks for a
// phone login when the call allows one, else reports that the number is unknown.
package com.renvanex.woa;

import android.content.Context;

import com.renvanex.woa.android.OpenAPI;

public class FastLoginRunnable implements Runnable
{
  private final Context ctx;
  private final boolean tryCustomMobileLogin;
  private final FastLoginCallBackWrapper cb;
  private final boolean needUI;
  private final String attributes;

  public FastLoginRunnable(Context ctx, boolean tryCustomMobileLogin, FastLoginCallBackWrapper cb, boolean needUI,
    boolean showCountryList, String attributes)
  {
    this.ctx = ctx;
    this.tryCustomMobileLogin = tryCustomMobileLogin;
    this.cb = cb;
    this.needUI = needUI;
    this.attributes = attributes;
  }

  public void run()
  {
    int code = -1;
    String ticket = null;
    if (LoginState.hasAccountAutoLogin(ctx)) {
      LoginTask task = new LoginTask(ctx, needUI, null, false, false, true, new LoginParams(
        PrefStore.getSavedAccount(ctx), PrefStore.getSavedPassword(ctx), needUI, ctx, attributes, true, false, true));
      code = task.login();
      ticket = task.ticket;
    }
    if (code != 0 && LoginState.hasMobileAutoLogin(ctx)) {
      String mobile = PrefStore.getSavedMobile(ctx);
      if (PrefStore.getPref(ctx, "mobile_token").equals(PrefStore.getPref(ctx, "tok." + mobile))) {
        ticket = PrefStore.loginMobile(ctx, mobile);
        code = 0;
      }
    }
    if (code != 0) {
      String number = SimUtil.getLine1Number(ctx);
      if (number != null) {
        ticket = PrefStore.loginMobile(ctx, number);
        code = 0;
      }
    }
    if (code != 0) {
      code = tryCustomMobileLogin ? -10801320 : -10801304;
      cb.callBack(code, OpenAPI.getStatusText(code), null, null);
      return;
    }
    String account = PrefStore.getSavedAccountName(ctx);
    PrefStore.setPref(ctx, "fast_account", account);
    cb.callBack(0, OpenAPI.getStatusText(0), account, ticket);
  }
}
