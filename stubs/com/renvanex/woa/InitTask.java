// Stand-in for the sign-in SDK's start-up task (com.renvanex.woa.InitTask): reads the phone's SIM
// setup into the store, makes sure the device id exists, then marks the SDK ready.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

public class InitTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;

  public InitTask(Context ctx)
  {
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    PrefStore.setPref(ctx, "dual_sim", SimUtil.isDualSim(ctx) ? "1" : "0");
    PrefStore.getDeviceId(ctx);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    LoginState.setReady();
    Logger.info("InitTask", "ready, app " + AppConfig.getAppId());
  }
}
