// Stand-in for the sign-in SDK's phone-number login and bind, second step
// (com.renvanex.woa.ValidateCodeLoginTask): the code must be the one last sent under the uuid; then
// the phone's account is logged in, or for a bind the phone is related to the account logged in.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CustomMobileLoginCallBack;

public class ValidateCodeLoginTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;
  private final String code;
  private final String uuid;
  private final CustomMobileLoginCallBack cb;
  private final boolean isBind;
  private String ticket;

  public ValidateCodeLoginTask(Context ctx, boolean needUI, String code, String uuid, CustomMobileLoginCallBack cb,
    boolean isBind)
  {
    this.ctx = ctx;
    this.code = code;
    this.uuid = uuid;
    this.cb = cb;
    this.isBind = isBind;
  }

  protected Integer doInBackground(String... args)
  {
    if (StringUtil.isBlank(uuid) || StringUtil.isBlank(code))
      return -10801023;
    String account = PrefStore.getSavedAccountName(ctx);
    if (isBind && StringUtil.isBlank(account))
      return -10801106;
    String mobile = PrefStore.takeCode(ctx, uuid, null, code);
    if (mobile == null)
      return -10801105;
    if (isBind) {
      PrefStore.setPref(ctx, "user_mobile." + account, mobile);
      PrefStore.setPref(ctx, "mobile", mobile);
      ticket = PrefStore.getSavedToken(ctx);
    }
    else {
      ticket = PrefStore.loginMobile(ctx, mobile);
    }
    return 0;
  }

  protected void onPostExecute(Integer status)
  {
    cb.callBack(status, OpenAPI.getStatusText(status), uuid, status == 0 ? ticket : null);
  }
}
