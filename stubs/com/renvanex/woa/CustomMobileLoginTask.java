// Stand-in for the sign-in SDK's phone-number login and bind, first step
// (com.renvanex.woa.CustomMobileLoginTask): checks the number and sends it a verification code (the
// stand-in's SMS is a log line), answering with the uuid that ValidateCodeLoginTask takes.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CustomMobileLoginCallBack;

public class CustomMobileLoginTask extends AsyncTask<String, Void, Integer>
{
  private final CustomMobileLoginCallBack cb;
  private final Context ctx;
  private final String mobile;
  private final boolean toBind;
  private String uuid;

  public CustomMobileLoginTask(CustomMobileLoginCallBack cb, Context ctx, boolean needUI, String mobile, boolean toBind,
    String attributes)
  {
    this.cb = cb;
    this.ctx = ctx;
    this.mobile = mobile;
    this.toBind = toBind;
  }

  protected Integer doInBackground(String... args)
  {
    if (!StringUtil.isMobile(mobile))
      return -10801107;
    // Binding puts the phone on the account logged in, so there must be one.
    if (toBind && StringUtil.isBlank(PrefStore.getSavedAccountName(ctx)))
      return -10801106;
    uuid = PrefStore.newCode(ctx, mobile);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code), code == 0 ? uuid : null, null);
  }
}
