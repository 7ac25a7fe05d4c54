// Stand-in for the sign-in SDK's SMS check (com.renvanex.woa.SmsInterceptCheckTask): an SMS to this
// phone counts as intercepted when it has no ready SIM to receive it.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.ChkSmsInterceptCallback;

public class SmsInterceptCheckTask extends AsyncTask<String, Void, Boolean>
{
  private final ChkSmsInterceptCallback cb;
  private final Context ctx;

  public SmsInterceptCheckTask(ChkSmsInterceptCallback cb, Context ctx)
  {
    this.cb = cb;
    this.ctx = ctx;
  }

  protected Boolean doInBackground(String... args)
  {
    return !(SimUtil.hasSim(ctx) && SimUtil.isSimReady(ctx));
  }

  protected void onPostExecute(Boolean intercepted)
  {
    Logger.info("SmsInterceptCheck", "intercepted " + intercepted);
    if (cb != null)
      cb.callBack(0, OpenAPI.getStatusText(0), intercepted);
  }
}
