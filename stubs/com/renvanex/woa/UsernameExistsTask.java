// Stand-in for the sign-in SDK's name check (com.renvanex.woa.UsernameExistsTask): whether the name is
// an account in PrefStore.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.UsernameExistsCallBack;

public class UsernameExistsTask extends AsyncTask<String, Void, Boolean>
{
  private final UsernameExistsCallBack cb;
  private final String userName;
  private final Context ctx;
  private final String attributes;

  public UsernameExistsTask(UsernameExistsCallBack cb, String userName, Context ctx, String attributes)
  {
    this.cb = cb;
    this.userName = userName;
    this.ctx = ctx;
    this.attributes = attributes;
  }

  protected Boolean doInBackground(String... args)
  {
    return PrefStore.hasUser(ctx, userName);
  }

  protected void onPostExecute(Boolean exists)
  {
    cb.callBack(0, OpenAPI.getStatusText(0), userName, exists, attributes);
  }
}
