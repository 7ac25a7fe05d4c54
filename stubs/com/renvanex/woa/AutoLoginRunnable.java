// Stand-in for the sign-in SDK's auto login (com.renvanex.woa.AutoLoginRunnable): logs in again with
// the saved password login (checked through LoginTask) and/or the saved phone login (its ticket must
// still be the account's current one), whichever the call allows and the device has.
package com.renvanex.woa;

import android.content.Context;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.AutoLoginCallBack;

public class AutoLoginRunnable implements Runnable
{
  private final Context ctx;
  private final boolean checkPwd;
  private final AutoLoginCallBack cb;
  private final boolean needUI;
  private final String attributes;
  private final boolean checkMobile;

  public AutoLoginRunnable(Context ctx, boolean checkPwd, AutoLoginCallBack cb, boolean needUI, String attributes,
    boolean checkMobile)
  {
    this.ctx = ctx;
    this.checkPwd = checkPwd;
    this.cb = cb;
    this.needUI = needUI;
    this.attributes = attributes;
    this.checkMobile = checkMobile;
  }

  public void run()
  {
    int code;
    String ticket = null;
    if (checkPwd && LoginState.hasAccountAutoLogin(ctx)) {
      LoginTask task = new LoginTask(ctx, needUI, null, false, false, true, new LoginParams(
        PrefStore.getSavedAccount(ctx), PrefStore.getSavedPassword(ctx), needUI, ctx, attributes, true, false, true));
      code = task.login();
      if (code == 0)
        ticket = task.ticket;
      else
        PrefStore.clearPwdLogin(ctx);
    }
    else if (checkMobile && LoginState.hasMobileAutoLogin(ctx)) {
      String mobile = PrefStore.getSavedMobile(ctx);
      if (PrefStore.getPref(ctx, "mobile_token").equals(PrefStore.getPref(ctx, "tok." + mobile))) {
        ticket = PrefStore.loginMobile(ctx, mobile);
        code = 0;
      }
      else {
        PrefStore.clearMobileToken(ctx);
        code = -10801106;
      }
    }
    else {
      code = -10801108;
    }
    cb.callBack(code, OpenAPI.getStatusText(code), ticket);
  }
}
