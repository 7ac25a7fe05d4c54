// Stand-in for the sign-in SDK's register task (com.renvanex.woa.UsernameRegisterTask): a well-formed,
// unused name and password become a new account in PrefStore, which is logged in.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.UsernameRegisterCallBack;

public class UsernameRegisterTask extends AsyncTask<String, Void, Integer>
{
  private final UsernameRegisterCallBack cb;
  private final String userName;
  private final String password;
  private final Context ctx;
  private String ticket;

  public UsernameRegisterTask(UsernameRegisterCallBack cb, String userName, String password, Context ctx, String attributes)
  {
    this.cb = cb;
    this.userName = userName;
    this.password = password;
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    if (!StringUtil.isValidName(userName) || !StringUtil.isValidPassword(password))
      return -10801109;
    if (PrefStore.hasUser(ctx, userName))
      return -10801102;
    PrefStore.putUser(ctx, userName, PrefStore.hash(password));
    ticket = PrefStore.login(ctx, userName);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code), code == 0 ? userName : null, code == 0 ? ticket : null);
  }
}
