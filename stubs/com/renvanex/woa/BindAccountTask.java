// Stand-in for the sign-in SDK's bind-old-account task (com.renvanex.woa.BindAccountTask): the login
// under way (a trial or phone account) is bound to an existing account whose password checks out in
// PrefStore, and that account is logged in.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.CallBack;

public class BindAccountTask extends AsyncTask<String, Void, Integer>
{
  private final CallBack cb;
  private final String guid;
  private final String password;
  private final Context ctx;

  public BindAccountTask(CallBack cb, String guid, String password, Context ctx, String attributes)
  {
    this.cb = cb;
    this.guid = guid;
    this.password = password;
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    String current = PrefStore.getSavedAccountName(ctx);
    if (StringUtil.isBlank(current))
      return -10801106;
    if (!PrefStore.hasUser(ctx, guid))
      return -10801101;
    if (!PrefStore.checkUser(ctx, guid, PrefStore.hash(password)))
      return -10801103;
    PrefStore.setPref(ctx, "bind." + current, guid);
    PrefStore.login(ctx, guid);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code));
  }
}
