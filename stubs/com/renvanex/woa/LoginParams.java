// Stand-in for the sign-in SDK's login parameters (com.renvanex.woa.LoginParams): what LoginTask is
// given for one password, e-key, e-card or verification-code login.
package com.renvanex.woa;

import android.content.Context;

public class LoginParams
{
  final String guid;
  /** The password, or the one-time code (an e-card's answers joined). */
  final String password;
  final boolean needUI;
  final Context ctx;
  final String attributes;
  final boolean autoLogin;
  /** password is a verification code sent to the account's phone. */
  final boolean verifyCode;
  /** password is already the stored hash (saved auto-login data). */
  final boolean hashed;

  public LoginParams(String guid, String password, boolean needUI, Context ctx, String attributes, boolean autoLogin,
    boolean verifyCode, boolean hashed)
  {
    this.guid = guid;
    this.password = password;
    this.needUI = needUI;
    this.ctx = ctx;
    this.attributes = attributes;
    this.autoLogin = autoLogin;
    this.verifyCode = verifyCode;
    this.hashed = hashed;
  }

  public LoginParams(String guid, String password, boolean needUI, Context ctx, String attributes, boolean autoLogin,
    boolean verifyCode)
  {
    this(guid, password, needUI, ctx, attributes, autoLogin, verifyCode, false);
  }

  public LoginParams(String guid, String password, boolean needUI, Context ctx, String attributes, boolean autoLogin)
  {
    this(guid, password, needUI, ctx, attributes, autoLogin, false, false);
  }

  public LoginParams(String guid, String[] cardAnswers, boolean needUI, Context ctx, String attributes, boolean autoLogin)
  {
    this(guid, StringUtil.join(cardAnswers), needUI, ctx, attributes, autoLogin, false, false);
  }
}
