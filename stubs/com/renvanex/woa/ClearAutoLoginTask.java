// Stand-in for the sign-in SDK's clear-auto-login task (com.renvanex.woa.ClearAutoLoginTask): drops the
// saved password login, the saved phone ticket and the fast-login account from PrefStore.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

public class ClearAutoLoginTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;

  public ClearAutoLoginTask(Context ctx)
  {
    this.ctx = ctx;
  }

  protected Integer doInBackground(String... args)
  {
    PrefStore.clearPwdLogin(ctx);
    PrefStore.clearMobileToken(ctx);
    PrefStore.setPref(ctx, "fast_account", null);
    return 0;
  }
}
