// Stand-in for the sign-in SDK's login feedback task (com.renvanex.woa.LoginFeedbackTask): writes the
// game's verdict on a login to the log with the account it concerns; it reports nowhere.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

public class LoginFeedbackTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;
  private final boolean trusted;
  private final int type;
  private final String attach;
  private final int state;

  public LoginFeedbackTask(Context ctx, boolean trusted, int type, String attach, int state)
  {
    this.ctx = ctx;
    this.trusted = trusted;
    this.type = type;
    this.attach = attach;
    this.state = state;
  }

  protected Integer doInBackground(String... args)
  {
    Logger.info("LoginFeedback", "account=" + PrefStore.getSavedAccountName(ctx) + " state=" + state + " trusted="
      + trusted + " type=" + type + " attach=" + attach);
    return 0;
  }
}
