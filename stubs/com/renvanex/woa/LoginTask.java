// Stand-in for the sign-in SDK's account login task (com.renvanex.woa.LoginTask): checks the password,
// or the one-time code of an e-key, e-card or verification-code login, against the stand-in's own
// accounts in PrefStore, and answers with a new ticket or the failure.
package com.renvanex.woa;

import android.content.Context;
import android.os.AsyncTask;

import com.renvanex.woa.android.OpenAPI;
import com.renvanex.woa.android.callback.PwdLoginCallBack;

public class LoginTask extends AsyncTask<String, Void, Integer>
{
  private final Context ctx;
  private final PwdLoginCallBack cb;
  private final boolean eCard;
  private final boolean eKey;
  private final boolean autoLogin;
  private final LoginParams params;
  String ticket;

  public LoginTask(Context ctx, boolean needUI, PwdLoginCallBack cb, boolean eCard, boolean eKey, boolean autoLogin,
    LoginParams params)
  {
    this.ctx = ctx;
    this.cb = cb;
    this.eCard = eCard;
    this.eKey = eKey;
    this.autoLogin = autoLogin;
    this.params = params;
  }

  /** The login itself, on the calling thread; on success ticket holds the new ticket. */
  int login()
  {
    String name = params.guid;
    String pwd = params.password;
    if (StringUtil.isBlank(name) || StringUtil.isBlank(pwd))
      return -10801023;
    if (!PrefStore.hasUser(ctx, name))
      return -10801101;
    String hash = null;
    if (eCard || eKey || params.verifyCode) {
      // One-time codes are those sent to the account's related phone (or to the phone account itself).
      String mobile = PrefStore.getPref(ctx, "user_mobile." + name);
      if (PrefStore.takeCode(ctx, null, mobile != null ? mobile : name, pwd) == null)
        return -10801105;
    }
    else {
      hash = params.hashed ? pwd : PrefStore.hash(pwd);
      if (!PrefStore.checkUser(ctx, name, hash))
        return -10801103;
    }
    ticket = PrefStore.login(ctx, name);
    // Only a password can be saved for auto login; one-time codes cannot.
    if (autoLogin && hash != null) {
      PrefStore.setPref(ctx, "account", name);
      PrefStore.setPref(ctx, "password", hash);
    }
    return 0;
  }

  protected Integer doInBackground(String... args)
  {
    return login();
  }

  protected void onPostExecute(Integer code)
  {
    cb.callBack(code, OpenAPI.getStatusText(code), code == 0 ? ticket : null);
  }
}
