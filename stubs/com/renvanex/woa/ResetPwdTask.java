// Stand-in for the sign-in SDK's reset-password task (com.renvanex.woa.ResetPwdTask): the account must
// exist in PrefStore and the new password be well formed; it replaces the old one, and a saved
// password login of that account is dropped.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CallBack;

public class ResetPwdTask extends AsyncTask<String, Void, Integer>
{
  private final String userName;
  private final String password;
  private final CallBack cb;
  private final Context ctx;

  public ResetPwdTask(String userName, String password, CallBack cb, boolean showUI, Context ctx)
  {
    this.userName = userName;
    this.password = password;
    this.cb = cb;
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    if (StringUtil.isBlank(userName) || !PrefStore.hasUser(ctx, userName))
      return -10801101;
    if (!StringUtil.isValidPassword(password))
      return -10801109;
    PrefStore.putUser(ctx, userName, PrefStore.hash(password));
    if (userName.equals(PrefStore.getSavedAccount(ctx)))
      PrefStore.clearPwdLogin(ctx);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code));
  }
}
