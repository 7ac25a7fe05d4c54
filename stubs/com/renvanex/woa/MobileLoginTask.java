// Stand-in for the sign-in SDK's mobile-network login (com.renvanex.woa.MobileLoginTask): the phone is
// known by its SIM's number (or, for a SIM login, the SIM's serial); its account in PrefStore is made
// on first use and logged in, and saved for mobile auto login.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.MobileLoginCallBack;

public class MobileLoginTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;
  private final MobileLoginCallBack cb;
  private final boolean simLogin;
  private String ticket;

  public MobileLoginTask(Context ctx, MobileLoginCallBack cb, boolean needUI, boolean simLogin, String attributes)
  {
    this.ctx = ctx;
    this.cb = cb;
    this.simLogin = simLogin;
  }

  protected Integer doInBackground(String... args)
  {
    String id;
    if (simLogin) {
      String serial = SimUtil.getSimSerial(ctx);
      id = serial == null ? null : "sim" + serial;
    }
    else {
      id = SimUtil.getLine1Number(ctx);
      if (id == null)
        id = PrefStore.getSavedMobile(ctx);
    }
    if (StringUtil.isBlank(id))
      return -10801304;
    ticket = PrefStore.loginMobile(ctx, id);
    return 0;
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code), code == 0 ? ticket : null);
  }
}
