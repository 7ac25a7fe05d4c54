// Stand-in for the sign-in SDK's anti-addiction (real-name) task (com.renvanex.woa.SetFcmTask): the
// account must exist in PrefStore and the ID number pass its check digit; both are kept on the account.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CallBack;

public class SetFcmTask extends AsyncTask<String, Void, Integer>
{
  private final CallBack cb;
  private final String account;
  private final String idCard;
  private final String realName;
  private final Context ctx;

  public SetFcmTask(CallBack cb, String account, String idCard, String realName, Context ctx, String attributes)
  {
    this.cb = cb;
    this.account = account;
    this.idCard = idCard;
    this.realName = realName;
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    if (!PrefStore.hasUser(ctx, account))
      return -10801101;
    if (!StringUtil.isIdCard(idCard))
      return -10801110;
    PrefStore.setPref(ctx, "fcm." + account, idCard.toUpperCase() + "|" + realName);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code));
  }
}
