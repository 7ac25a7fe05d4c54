// Stand-in for the sign-in SDK's relate-phone task (com.renvanex.woa.RelateMobileTask): a well-formed
// number is related to the account logged in (kept in PrefStore).
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CallBack;

public class RelateMobileTask extends AsyncTask<String, Void, Integer>
{
  private final String mobile;
  private final Context ctx;
  private final CallBack cb;

  public RelateMobileTask(String mobile, Context ctx, boolean needUI, CallBack cb)
  {
    this.mobile = mobile;
    this.ctx = ctx;
    this.cb = cb;
  }

  protected Integer doInBackground(String... args)
  {
    String account = PrefStore.getSavedAccountName(ctx);
    if (StringUtil.isBlank(account))
      return -10801106;
    if (!StringUtil.isMobile(mobile))
      return -10801107;
    PrefStore.setPref(ctx, "user_mobile." + account, mobile);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code));
  }
}
