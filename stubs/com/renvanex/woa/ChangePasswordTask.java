// Stand-in for the sign-in SDK's change-password task (com.renvanex.woa.ChangePasswordTask): the old
// password of the account logged in must check out in PrefStore; the new one replaces it, also in a
// saved password login of that account.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CallBack;

public class ChangePasswordTask extends AsyncTask<String, Void, Integer>
{
  private final CallBack cb;
  private final String oldPassword;
  private final String newPassword;
  private final Context ctx;

  public ChangePasswordTask(CallBack cb, String oldPassword, String newPassword, Context ctx, String attributes)
  {
    this.cb = cb;
    this.oldPassword = oldPassword;
    this.newPassword = newPassword;
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    String account = PrefStore.getSavedAccountName(ctx);
    if (StringUtil.isBlank(account))
      return -10801106;
    if (!PrefStore.checkUser(ctx, account, PrefStore.hash(oldPassword)))
      return -10801103;
    if (!StringUtil.isValidPassword(newPassword))
      return -10801109;
    String hash = PrefStore.hash(newPassword);
    PrefStore.putUser(ctx, account, hash);
    if (account.equals(PrefStore.getSavedAccount(ctx)))
      PrefStore.setPref(ctx, "password", hash);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code));
  }
}
