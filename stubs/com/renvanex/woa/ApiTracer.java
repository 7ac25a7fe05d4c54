// Stand-in for the sign-in SDK's API tracer (com.renvanex.woa.ApiTracer): writes each traced call to
// the log, with password and code arguments masked; it reports nowhere.
package com.renvanex.woa;

import android.content.Context;

public class ApiTracer
{
  public static final String LOGIN_CATEGORY = "login";
  public static final String FEEDBACK_CATEGORY = "feedback";

  public static final String MOBILE_LOGIN = "mobileLogin";
  public static final String SIM_LOGIN = "simLogin";
  public static final String FAST_LOGIN = "fastLogin";
  public static final String CUSTOM_MOBILE_LOGIN = "customMobileLogin";
  public static final String VALIDATE_CODE_LOGIN = "validateCodeLogin";
  public static final String EXP_LOGIN = "expLogin";
  public static final String PWD_LOGIN = "pwdLogin";
  public static final String E_KEY_LOGIN = "eKeyLogin";
  public static final String E_CARD_LOGIN = "eCardLogin";
  public static final String PWD_VERIFY_CODE_LOGIN = "pwdVerifyCodeLogin";
  public static final String AUTO_LOGIN_MOBILE_OR_PWD = "autoLoginMobileOrPwd";
  public static final String AUTO_LOGIN = "autoLogin";
  public static final String LOGIN_FEEDBACK = "loginFeedBack";

  public static final String PARAM_STATUS = "status";
  public static final String PARAM_TYPE = "type";
  public static final String PARAM_ATTACH = "attach";

  public static void trace(String api, String category, boolean needUI, String[] names, Object[] values)
  {
    StringBuilder sb = new StringBuilder(category).append('/').append(api).append(" needUI=").append(needUI);
    for (int i = 0; i < names.length && i < values.length; i++) {
      Object v = values[i];
      String name = names[i].toLowerCase();
      if (v != null && (name.contains("password") || name.contains("code")))
        v = "***";
      else if (v instanceof Context || (v != null && v.getClass().getName().contains("CallBack")))
        v = v.getClass().getSimpleName();
      sb.append(' ').append(names[i]).append('=').append(v);
    }
    Logger.debug("ApiTracer", sb.toString());
  }
}
