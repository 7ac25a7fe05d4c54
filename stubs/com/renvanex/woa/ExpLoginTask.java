// Stand-in for the sign-in SDK's trial login (com.renvanex.woa.ExpLoginTask): the device's own trial
// account in PrefStore, named after the device id and made on first use, is logged in.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.ExpLoginCallBack;

public class ExpLoginTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;
  private final ExpLoginCallBack cb;
  private String ticket;

  public ExpLoginTask(Context ctx, boolean needUI, ExpLoginCallBack cb, String attributes)
  {
    this.ctx = ctx;
    this.cb = cb;
  }

  protected Integer doInBackground(String... args)
  {
    String name = "exp" + PrefStore.getDeviceId(ctx).substring(0, 12);
    if (!PrefStore.hasUser(ctx, name))
      PrefStore.putUser(ctx, name, "");
    ticket = PrefStore.login(ctx, name);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code), ticket);
  }
}
