/*
 * Static entry points a game calls into the account SDK. init loads configuration and starts an
 * InitTask, and the setters store ids in AppConfig. Each login, bind, register, password and
 * mobile operation validates its input, checks LoginState.isReady and usually updates the shared
 * LoginState.state, then hands the work to a background task or thread that answers through the
 * caller's callback. Login paths wrap the callback first, while account maintenance paths call it
 * directly. Query methods read PrefStore and SimUtil, and ApiTracer and StatReporter receive usage
 * events along the way.
 */
package com.renvanex.woa.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renvanex.woa.ApiTracer;
import com.renvanex.woa.AppConfig;
import com.renvanex.woa.AutoLoginCallBackWrapper;
import com.renvanex.woa.AutoLoginRunnable;
import com.renvanex.woa.BindAccountTask;
import com.renvanex.woa.ChangePasswordTask;
import com.renvanex.woa.ClearAutoLoginTask;
import com.renvanex.woa.CountryTable;
import com.renvanex.woa.CustomMobileLoginCallBackWrapper;
import com.renvanex.woa.CustomMobileLoginTask;
import com.renvanex.woa.ExpLoginCallBackWrapper;
import com.renvanex.woa.ExpLoginTask;
import com.renvanex.woa.FastLoginCallBackWrapper;
import com.renvanex.woa.FastLoginRunnable;
import com.renvanex.woa.InitTask;
import com.renvanex.woa.Logger;
import com.renvanex.woa.LoginFeedbackTask;
import com.renvanex.woa.LoginParams;
import com.renvanex.woa.LoginState;
import com.renvanex.woa.LoginTask;
import com.renvanex.woa.MobileLoginCallBackWrapper;
import com.renvanex.woa.MobileLoginTask;
import com.renvanex.woa.NetworkUtil;
import com.renvanex.woa.PrefStore;
import com.renvanex.woa.PwdLoginCallBackWrapper;
import com.renvanex.woa.RelateMobileTask;
import com.renvanex.woa.ResetPwdTask;
import com.renvanex.woa.SetFcmTask;
import com.renvanex.woa.SimUtil;
import com.renvanex.woa.SmsInterceptCheckTask;
import com.renvanex.woa.StatEvent;
import com.renvanex.woa.StatReporter;
import com.renvanex.woa.StatusTexts;
import com.renvanex.woa.StringUtil;
import com.renvanex.woa.UsernameExistsTask;
import com.renvanex.woa.UsernameRegisterTask;
import com.renvanex.woa.ValidateCodeLoginTask;
import com.renvanex.woa.android.callback.AutoLoginCallBack;
import com.renvanex.woa.android.callback.CallBack;
import com.renvanex.woa.android.callback.ChkSmsInterceptCallback;
import com.renvanex.woa.android.callback.CustomMobileLoginCallBack;
import com.renvanex.woa.android.callback.ExpLoginCallBack;
import com.renvanex.woa.android.callback.FastLoginCallBack;
import com.renvanex.woa.android.callback.MobileLoginCallBack;
import com.renvanex.woa.android.callback.PwdLoginCallBack;
import com.renvanex.woa.android.callback.UsernameExistsCallBack;
import com.renvanex.woa.android.callback.UsernameRegisterCallBack;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OpenAPI - 游戏接口类，游戏接入SDK的接口都在这个类中
 */
public class OpenAPI
{
  /**
   * 初始化方法，程序启动时调用
   * 
   * @param ctx -
   *            application context
   */
  public static void init(Context ctx)
  {
    // These run synchronously in this order before the asynchronous InitTask is started and the
    // startup stat event (type 10) is reported.
    LoginState.initialize();
    LoginState.reset();
    AppConfig.loadConfig(ctx);

    new InitTask(ctx).execute(new String[0]);
    StatEvent ev = new StatEvent(ctx, 10, "0", 0L, 0, 0L, 1);
    StatReporter.report(ctx, ev);
  }

  /**
   * 设置productId
   * 
   * @param productId -
   *            productId
   */
  public static void setProductId(String productId)
  {
    AppConfig.setProductId(productId);
  }

  /**
   * 设置AppId
   * 
   * @param appId -
   *            appId
   */
  public static void setAppId(String appId)
  {
    AppConfig.setAppId(appId);
  }

  /**
   * 设置渠道号
   * 
   * @param channelId -
   *            channelId
   */
  public static void setChannelId(String channelId)
  {
    AppConfig.setChannelId(channelId);
  }

  /**
   * 设置大区小区
   * 
   * @param areaId -
   *            区服id
   */
  public static void setAreaId(String areaId)
  {
    AppConfig.setAreaId(areaId);
  }

  /**
   * 设置游戏是否可以正确取得网络连接情况
   * 
   * @param avail
   *            true - 游戏可以正确取得是否有网络的情况；false - 游戏不能正确取得是否有网络的情况
   */
  public static void setGetIsNetworkAvailable(boolean avail)
  {
    NetworkUtil.setNetworkAvailable(avail);
  }

  /**
   * 设置是否使用一键登录的后处理回调。true为使用后处理回调，false为不使用后处理回调。
   * 
   * @param ctx -
   *            application context
   * @param useFastCallBack -
   *            是否使用 true-使用；false-不使用
   */
  public static void setFastCallBack(Context ctx, boolean useFastCallBack)
  {
    // The flag is stored in preferences as the string "1" or "0", not as a boolean.
    if (useFastCallBack)
      PrefStore.setFastLoginFlag(ctx, "1");
    else {
      PrefStore.setFastLoginFlag(ctx, "0");
    }
  }

  /**
   * 移动网络登录
   * 
   * @param cb -
   *            callback instance
   * @param checkSurplus -
   *            是否显示进度界面 True-显示 False-不显示
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   */
  public static void mobileLogin(MobileLoginCallBack cb, boolean checkSurplus, Context ctx, String attributes)
  {
    // A null callback makes the call a silent no-op, and it returns before tracing, unlike
    // fastLogin, which traces first.
    if (cb == null)
      return;

    ApiTracer.trace(ApiTracer.MOBILE_LOGIN, ApiTracer.LOGIN_CATEGORY, checkSurplus, new String[] { "callBack", 
      "needUI", "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(checkSurplus), ctx, attributes });

    // Every answer, including the early errors below, goes through the wrapper rather than
    // straight to cb.
    MobileLoginCallBack callBack = new MobileLoginCallBackWrapper(cb);

    // As in the other login entry points, a LoginState that is not ready is answered with
    // -10801099 and nothing is started.
    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }
    // A blank network operator ends the call with an error: -10801309 when the device is on a
    // mobile network, otherwise -10801303. Only a non-blank operator reaches the task.
    String sim = NetworkUtil.getNetworkOperator(ctx);
    if (StringUtil.isBlank(sim)) {
      if (NetworkUtil.isMobileNetwork(ctx))
        callBack.callBack(-10801309, getStatusText(-10801309), null);
      else {
        callBack.callBack(-10801303, getStatusText(-10801303), null);
      }
    }
    else {
      // State 15, the value fastLogin sets, is kept without a reset. Any other state is replaced
      // by 33 and LoginState is reset.
      if (LoginState.state != 15) {
        LoginState.state = 33;
        LoginState.reset();
      }

      // The false fourth argument separates this from simLogin, which passes true to the same
      // task.
      new MobileLoginTask(ctx, callBack, checkSurplus, false, attributes).execute(new String[0]);
    }
  }

  /**
   * SIM卡登录
   * 
   * @param cb -
   *            callback
   * @param needUI -
   *            是否显示进度 True-显示 False-不显示
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义属性
   */
  public static void simLogin(MobileLoginCallBack cb, boolean needUI, Context ctx, String attributes)
  {
    if (cb == null)
      return;

    ApiTracer.trace(ApiTracer.SIM_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", 
      "needUI", "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(needUI), ctx, attributes });

    MobileLoginCallBack callBack = new MobileLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }
    String sim = NetworkUtil.getNetworkOperator(ctx);
    if (StringUtil.isBlank(sim)) {
      if (NetworkUtil.isMobileNetwork(ctx))
        callBack.callBack(-10801309, getStatusText(-10801309), null);
      else {
        callBack.callBack(-10801303, getStatusText(-10801303), null);
      }
    }
    else {
      // Unlike mobileLogin, state is set to 39 and reset unconditionally, even when it holds
      // fastLogin's 15.
      LoginState.state = 39;
      LoginState.reset();

      new MobileLoginTask(ctx, callBack, needUI, true, attributes).execute(new String[0]);
    }
  }

  /**
   * 一键登陆。
   * 
   * @param cb -
   *            callback
   * @param checkSurplus -
   *            是否显示进度界面
   * @param userId -
   *            尝试移动网络登录的次数
   * @param pwdFlag -
   *            是否尝试自定义手机登录
   * @param hasNotice -
   *            是否显示国家列表
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   */
  public static void fastLogin(FastLoginCallBack cb, boolean checkSurplus, int userId, boolean pwdFlag, boolean hasNotice, Context ctx, String attributes)
  {
    // Tracing happens before the null check, so a call with a null callback is still traced.
    // userId is recorded under the name tryMobileLoginTimes.
    ApiTracer.trace(ApiTracer.FAST_LOGIN, ApiTracer.LOGIN_CATEGORY, checkSurplus, new String[] { "callBack", "needUI", "tryMobileLoginTimes" 
    	, "tryCustomMobileLogin", "showCountryList", "ctx", "attributes" }, new Object[] { 
        cb, Boolean.valueOf(checkSurplus), Integer.valueOf(userId), Boolean.valueOf(pwdFlag), Boolean.valueOf(hasNotice), 
        ctx, attributes });

    if (cb == null)
      return;

    FastLoginCallBackWrapper callBack = new FastLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null, null);
      return;
    }
    String sim = NetworkUtil.getNetworkOperator(ctx);
    if (StringUtil.isBlank(sim)) {
      if (NetworkUtil.isMobileNetwork(ctx))
        callBack.callBack(-10801309, getStatusText(-10801309), null, null);
      else {
        callBack.callBack(-10801303, getStatusText(-10801303), null, null);
      }
    }
    else {
      // Here reset runs before the state is set to 15, the value that several other entry points
      // check for so they leave it in place.
      LoginState.reset();
      LoginState.state = 15;

      // The fast login runs on a plain new Thread instead of a task, so this method returns at
      // once and results arrive later through the wrapper.
      new Thread(new FastLoginRunnable(ctx, pwdFlag, callBack, checkSurplus, hasNotice, attributes)).start();
    }
  }

  /**
   * 自定义手机登录
   * @param cb
   * @param verifyCode 手机号
   * @param hasNotice 是否显示进度界面
   * @param ctx
   * @param attributes
   */
  public static void customMobileLogin(CustomMobileLoginCallBack cb, String verifyCode, boolean hasNotice, Context ctx, String attributes)
  {
    // Shares startCustomMobileLogin with customMobileBind. Only toBind false and the caller's
    // hasNotice differ.
    startCustomMobileLogin(cb, verifyCode, hasNotice, ctx, false, attributes);
  }

  /**
   * 自定义手机帐号绑定
   * 
   * @param cb
   * @param verifyCode 手机号
   * @param ctx
   * @param attributes
   */
  public static void customMobileBind(CustomMobileLoginCallBack cb, String verifyCode, Context ctx, String attributes)
  {
    // Binding always runs with hasNotice false.
    startCustomMobileLogin(cb, verifyCode, false, ctx, true, attributes);
  }

  /**
   * toBind picks the state written (63 for bind, 60 for login) unless fastLogin's state 15 is
   * current. verifyCode is traced under the name mobileNum.
   */
  private static void startCustomMobileLogin(CustomMobileLoginCallBack cb, String verifyCode, boolean hasNotice, Context ctx, boolean toBind, String attributes)
  {
    ApiTracer.trace(ApiTracer.CUSTOM_MOBILE_LOGIN, ApiTracer.LOGIN_CATEGORY, hasNotice, new String[] { "callBack", "mobileNum", 
      "needUI", "ctx", "attributes" }, new Object[] { cb, verifyCode, Boolean.valueOf(hasNotice), ctx, attributes });
    // The trace above runs even when cb is null.
    if (cb == null)
      return;

    CustomMobileLoginCallBack callBack = new CustomMobileLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null, null);
      return;
    }

    if (LoginState.state != 15) {
      if (toBind)
        LoginState.state = 63;
      else {
        LoginState.state = 60;
      }
      LoginState.reset();
    }
    PrefStore.getSavedMobile(ctx);
    new CustomMobileLoginTask(callBack, ctx, hasNotice, verifyCode, toBind, attributes).execute(new String[0]);
  }

  /**
   * 验证码登录
   * @param cb
   * @param verifyCode uuid
   * @param token 验证码
   * @param ctx
   * @param needUI
   */
  public static void validateCodeLogin(CustomMobileLoginCallBack cb, String verifyCode, String token, Context ctx, boolean needUI)
  {
    // verifyCode arrives in startValidateCodeLogin as re, and token arrives as code.
    startValidateCodeLogin(cb, verifyCode, token, ctx, needUI, false);
  }

  /**
   * 验证码帐号绑定
   * 
   * @param cb
   * @param verifyCode uuid
   * @param token 验证码
   * @param ctx
   */
  public static void validateCodeBind(CustomMobileLoginCallBack cb, String verifyCode, String token, Context ctx)
  {
    startValidateCodeLogin(cb, verifyCode, token, ctx, false, true);
  }

  /**
   * re is traced as uuid and code as validateCode. Note that the task takes code before re.
   */
  private static void startValidateCodeLogin(CustomMobileLoginCallBack cb, String re, String code, Context ctx, boolean needUI, boolean isBind)
  {
    ApiTracer.trace(ApiTracer.VALIDATE_CODE_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", 
      "ctx", "uuid", "validateCode", "needUI" }, new Object[] { cb, ctx, re, code, Boolean.valueOf(needUI) });
    if (cb == null)
      return;

    CustomMobileLoginCallBack callBack = new CustomMobileLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null, null);
      return;
    }

    // State is chosen as in startCustomMobileLogin (63 for bind, 60 for login, 15 kept), but
    // LoginState.reset is not called on this path.
    if (LoginState.state != 15) {
      if (isBind)
        LoginState.state = 63;
      else {
        LoginState.state = 60;
      }
    }
    new ValidateCodeLoginTask(ctx, needUI, code, re, callBack, isBind).execute(new String[0]);
  }

  /**
   * 试用用户登录
   * 
   * @param cb 
   * @param needUI - 是否显示进度界面 True-显示 False-不显示
   * @param ctx - application context
   * @param attributes - 自定义参数
   */
  public static void expLogin(ExpLoginCallBack cb, boolean needUI, Context ctx, String attributes)
  {
    // The callback is checked before tracing, as in mobileLogin.
    if (cb == null)
      return;

    ApiTracer.trace(ApiTracer.EXP_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "needUI", 
      "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(needUI), ctx, attributes });

    ExpLoginCallBack callBack = new ExpLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }
    // State 45 is set unconditionally, replacing even fastLogin's 15.
    LoginState.state = 45;
    LoginState.reset();

    new ExpLoginTask(ctx, needUI, callBack, attributes).execute(new String[0]);
  }

  /**
   * 帐号密码登录
   * 
   * @param cb
   * @param guid -
   *            帐号
   * @param pwd -
   *            密码
   * @param pwdFlag -
   *            是否自动登录
   * @param needUI -
   *            是否显示进度界面 True-显示 False-不显示
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   */
  public static void pwdLogin(PwdLoginCallBack cb, String guid,
                              String pwd, boolean pwdFlag, boolean needUI,
                              Context ctx, String attributes)
  {
    ApiTracer.trace(ApiTracer.PWD_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "ctx", "attributes", 
      "userId", "password", "autologin", "needUI" }, new Object[] { cb, ctx, attributes, guid, pwd, Boolean.valueOf(pwdFlag), Boolean.valueOf(needUI) });

    if (cb == null)
      return;

    PwdLoginCallBack callBack = new PwdLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }
    // Unlike the paths that keep state 15, this one resets first and then always sets 50.
    LoginState.reset();
    LoginState.state = 50;
    PrefStore.getSavedMobile(ctx);
    // pwdFlag is passed twice: once as the task's sixth argument and once inside LoginParams,
    // whose two trailing false flags pwdVerifyCodeLogin sets differently. The task flags here are
    // false, false.
    new LoginTask(ctx, needUI, callBack, false, false, pwdFlag, new LoginParams(guid, pwd, needUI, ctx, attributes, pwdFlag, false, false)).execute(new String[0]);
  }

  /**
   * 
   * @param cb
   * @param guid
   * @param password
   * @param ctx
   * @param needUI
   * @param autoLogin
   */
  public static void eKeyLogin(PwdLoginCallBack cb, String guid, String password, Context ctx, boolean needUI, boolean autoLogin)
  {
    ApiTracer.trace(ApiTracer.E_KEY_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "ctx", "guid", 
      "password", "autologin", "needUI" }, new Object[] { cb, ctx, guid, password, Boolean.valueOf(autoLogin), Boolean.valueOf(needUI) });

    if (cb == null)
      return;

    PwdLoginCallBack callBack = new PwdLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }

    // Neither LoginState.reset nor a state change happens here, unlike pwdLogin. No attributes are
    // forwarded; an empty string is passed instead.
    new LoginTask(ctx, needUI, callBack, false, true, autoLogin, new LoginParams(guid, password, needUI, ctx, "", autoLogin)).execute(new String[0]);
  }

  /**
   * 
   * @param cb
   * @param guid
   * @param password
   * @param ctx
   * @param needUI
   * @param autoLogin
   */
  public static void eCardLogin(PwdLoginCallBack cb, String guid, String[] password, Context ctx, boolean needUI, boolean autoLogin)
  {
    // The password array is joined into one string only for the trace. The task gets the array
    // itself through LoginParams.
    ApiTracer.trace(ApiTracer.E_CARD_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "ctx", "guid", 
      "password", "autologin", "needUI" }, new Object[] { cb, ctx, guid, StringUtil.join(password), 
      Boolean.valueOf(autoLogin), Boolean.valueOf(needUI) });

    if (cb == null)
      return;

    PwdLoginCallBack callBack = new PwdLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }

    // The task flags are true, false, the mirror of eKeyLogin's false, true. State is again left
    // untouched.
    new LoginTask(ctx, needUI, callBack, true, false, autoLogin, new LoginParams(guid, password, needUI, ctx, "", autoLogin)).execute(new String[0]);
  }

  /**
   * 验证码帐号登录
   * 
   * @param cb
   * @param guid -
   *            帐号
   * @param pwd -
   *            验证码
   * @param ctx -
   *            application context
   * @param needUI -
   *            是否显示进度界面 True-显示 False-不显示
   * @param pwdFlag -
   *            是否自动登录
   */
  public static void pwdVerifyCodeLogin(PwdLoginCallBack cb, String guid, String pwd, Context ctx, boolean needUI, boolean pwdFlag)
  {
    ApiTracer.trace(ApiTracer.PWD_VERIFY_CODE_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "ctx", "guid", 
      "code", "autologin", "needUI" }, new Object[] { cb, ctx, guid, pwd, Boolean.valueOf(pwdFlag), Boolean.valueOf(needUI) });

    if (cb == null)
      return;

    PwdLoginCallBack callBack = new PwdLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }

    // These are the same task flags as eKeyLogin; the extra trailing true in LoginParams is what
    // sets this call apart.
    new LoginTask(ctx, needUI, callBack, false, true, pwdFlag, new LoginParams(guid, pwd, needUI, ctx, "", pwdFlag, true)).execute(new String[0]);
  }

  /**
   * 密码帐号自动登录
   * 
   * @param cb
   * @param needUI
   *            是否显示进度界面 True-显示 False-不显示
   * @param attributes
   *            自定义参数
   */
  public static void pwdAutoLogin(AutoLoginCallBack cb, boolean needUI, Context ctx, String attributes)
  {
    // Traced under the same AUTO_LOGIN_MOBILE_OR_PWD id as mobileAutoLogin. The two differ only in
    // the checkPwd and checkMobile pair given to startAutoLogin, which is true, false here.
    ApiTracer.trace(ApiTracer.AUTO_LOGIN_MOBILE_OR_PWD, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "needUI", 
      "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(needUI), ctx, attributes });
    //密码登陆自动登陆
    startAutoLogin(cb, needUI, ctx, attributes, true, false);
  }

  /**
   * 手机帐号自动登录
   * 
   * @param cb
   * @param needUI
   *            是否显示进度界面 True-显示 False-不显示
   * @param attributes
   *            自定义参数
   * @param ctx
   */
  public static void mobileAutoLogin(AutoLoginCallBack cb, boolean needUI, Context ctx, String attributes)
  {
    // Passes checkPwd false and checkMobile true.
    ApiTracer.trace(ApiTracer.AUTO_LOGIN_MOBILE_OR_PWD, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "needUI", 
      "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(needUI), ctx, attributes });
    //手机号登陆自动登陆
    startAutoLogin(cb, needUI, ctx, attributes, false, true);
  }

  /**
   * 帐号系统统一自动登陆。
   * 
   * @param cb
   * @param needUI
   *            是否显示进度界面 True-显示 False-不显示
   * @param attributes
   *            自定义参数
   * @param ctx
   */
  public static void autoLogin(AutoLoginCallBack cb, boolean needUI, Context ctx, String attributes)
  {
    // Enables both checkPwd and checkMobile.
    ApiTracer.trace(ApiTracer.AUTO_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "needUI", 
      "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(needUI), ctx, attributes });
    //统一自动登陆
    startAutoLogin(cb, needUI, ctx, attributes, true, true);
  }

  /**
   * 统一自动登陆，登陆前设置AppId
   * 
   * @param cb -
   *            call back
   * @param needUI -
   *            是否显示UI True-显示 False-不显示
   * @param mutliAppId -
   *            要设置的AppId
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义属性
   * 
   */
  public static void autoLogin(AutoLoginCallBack cb, boolean needUI, String mutliAppId, Context ctx, String attributes)
  {
    ApiTracer.trace(ApiTracer.AUTO_LOGIN, ApiTracer.LOGIN_CATEGORY, needUI, new String[] { "callBack", "needUI", 
      "ctx", "attributes" }, new Object[] { cb, Boolean.valueOf(needUI), ctx, attributes });

    // The saved product id is restored and the app id replaced before startAutoLogin, so the
    // background runnable starts only after AppConfig holds these values. The trace above runs
    // before the change.
    String savedProductId = AppConfig.loadSavedProductId(ctx);
    AppConfig.restoreProductId(savedProductId);
    AppConfig.setAppId(mutliAppId);
    //统一自动登陆
    startAutoLogin(cb, needUI, ctx, attributes, true, true);
  }

  /**
   * Shared by the four auto login entry points. Tracing is left to them, so a null cb is dropped
   * here only after it has been traced.
   */
  private static void startAutoLogin(AutoLoginCallBack cb, boolean needUI, Context ctx, String attributes, boolean checkPwd, boolean checkMobile)
  {
    if (cb == null)
      return;

    AutoLoginCallBack callBack = new AutoLoginCallBackWrapper(cb);

    if (!LoginState.isReady()) {
      callBack.callBack(-10801099, getStatusText(-10801099), null);
      return;
    }

    // As in mobileLogin, fastLogin's state 15 is kept, and any other state becomes 40 with a
    // reset.
    if (LoginState.state != 15) {
      LoginState.state = 40;
      LoginState.reset();
    }
    // The work runs on a new Thread, so this method returns immediately.
    Runnable r = new AutoLoginRunnable(ctx, checkPwd, callBack, needUI, attributes, checkMobile);
    new Thread(r).start();
  }

  /**
   * 绑定老帐号
   * 
   * @param cb -
   *            call back
   * @param guid -
   *            帐号
   * @param password -
   *            密码
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   * 
   */
  public static void bindAccount(CallBack cb, String guid, String password, Context ctx, String attributes)
  {
    // This and the other account maintenance calls below use cb directly, without a wrapper class.
    if (cb == null)
      return;

    // Input is validated before readiness, so a null ctx or a blank guid or password gives
    // -10801023 even when LoginState is not ready.
    if ((ctx == null) || (StringUtil.isBlank(guid)) || (StringUtil.isBlank(password))) {
      cb.callBack(-10801023, getStatusText(-10801023));
      return;
    }

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099));
      return;
    }
    // Only a reset happens here; no state value is set for binding.
    LoginState.reset();
    new BindAccountTask(cb, guid, password, ctx, attributes).execute(new String[0]);
  }

  /**
   * 注册新帐号
   * 
   * @param cb -
   *            call back
   * @param userName -
   *            用户名
   * @param password -
   *            密码
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   * 
   */
  public static void userNameRegister(UsernameRegisterCallBack cb, String userName, String password, Context ctx, String attributes)
  {
    if (cb == null) {
      return;
    }

    // The checks run in the same order as in bindAccount, with null for both extra callback values
    // on failure.
    if ((ctx == null) || (StringUtil.isBlank(userName)) || (StringUtil.isBlank(password))) {
      cb.callBack(-10801023, getStatusText(-10801023), null, null);
      return;
    }

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099), null, null);
      return;
    }
    
    LoginState.reset();
    UsernameRegisterTask task = new UsernameRegisterTask(cb, userName, password, ctx, attributes);
    task.execute(new String[0]);
  }

  /**
   * 通行证存在性验证
   * 
   * @param cb -
   *            call back
   * @param userName -
   *            用户名
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   * 
   */
  public static void userNameExists(UsernameExistsCallBack cb, String userName, Context ctx, String attributes)
  {
    if (cb == null) {
      return;
    }

    if ((ctx == null) || (StringUtil.isBlank(userName))) {
      // Failure answers still echo userName and attributes back, with false as the existence flag.
      cb.callBack(-10801023, getStatusText(-10801023), userName, false, attributes);
      return;
    }

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099), userName, false, attributes);
      return;
    }

    LoginState.reset();
    UsernameExistsTask task = new UsernameExistsTask(cb, userName, ctx, attributes);
    task.execute(new String[0]);
  }

  /**
   * 修改密码
   * 
   * @param cb -
   *            call back
   * @param oldPassword -
   *            旧密码
   * @param newPassword -
   *            新密码
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义属性
   */
  public static void changePassword(CallBack cb, String oldPassword, String newPassword, Context ctx, String attributes)
  {
    if (cb == null)
      return;

    // Both the old and new password must be non-blank, and this is checked before readiness.
    if ((ctx == null) || (StringUtil.isBlank(oldPassword)) || (StringUtil.isBlank(newPassword))) {
      cb.callBack(-10801023, getStatusText(-10801023));
      return;
    }

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099));
      return;
    }
    LoginState.reset();
    new ChangePasswordTask(cb, oldPassword, newPassword, ctx, attributes).execute(new String[0]);
  }

  /**
   * 检查短信拦截
   * 
   * @param cb -
   *            call back
   * @param ctx -
   *            application context
   * 
   */
  public static void chkSmsIntercept(ChkSmsInterceptCallback cb, Context ctx)
  {
    // There are no null or readiness checks here; cb and ctx go straight to the task.
    new SmsInterceptCheckTask(cb, ctx).execute(new String[0]);
  }

  /**
   * 打开浏览器下载客户端
   * 
   * @param ctx
   *            application context
   */
  public static void downloadApp(Context ctx)
  {
    // The link is opened with an explicit browser component. If that activity is absent,
    // startActivity throws ActivityNotFoundException and the stat event (type 11) below is never
    // reported.
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://app-download.example/a/"));
    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
    ctx.startActivity(intent);

    StatEvent ev = new StatEvent(ctx, 11, "0", 0L, 0, 0L, 1);
    StatReporter.report(ctx, ev);
  }

  /**
   * 
   * @param ctx
   *            application context
   * @param appFunctionID
   *            需要拉起的功能块名称
   * @return 0 成功，其它为错误码
   */
  public static int appFunction(Context ctx, String appFunctionID)
  {
    // The result code advances with progress. It stays -10801810 if the package lookup throws,
    // becomes -10801820 once the package is found, and becomes 0 only after the activity starts
    // and the stat event is reported.
    int result = -10801810;

    try
    {
      ctx.getPackageManager().getApplicationInfo(
        "com.sdo.sdaccountkey", 8192);
      result = -10801820;
      Intent intent = new Intent("AkOpenApiUIActivity");
      // The UI name is the fixed prefix plus appFunctionID; for example, an id of login gives
      // ak_openapi_ui_login.
      intent.putExtra("nameUI", "ak_openapi_ui_" + appFunctionID);
      ctx.startActivity(intent);

      StatEvent ev = new StatEvent(ctx, 12, appFunctionID, 0L, 0, 0L, 1);
      StatReporter.report(ctx, ev);
      result = 0;
    }
    catch (Exception e)
    {
      // 未安装或拉起失败时返回当前的错误码
    }

    return result;
  }

  /**
   * 重置密码，用户名从本地获取
   * 
   * @param cb
   *            callback
   * @param password
   *            新密码
   * @param showUIFlag
   *            是否需要显示UI True-显示 False-隐藏
   * @param ctx -
   *            application context
   * @param save2Sd
   *            未使用
   */
  public static void resetPwd(CallBack cb, String password, boolean showUIFlag, Context ctx, String save2Sd)
  {
    if (cb == null)
      return;

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099));
      return;
    }

    // The user name comes from preferences. A blank saved name gives -10801104, and no task is
    // started.
    String userName = PrefStore.getSavedAccountName(ctx);
    if (StringUtil.isBlank(userName)) {
      cb.callBack(-10801104, getStatusText(-10801104));
      return;
    }
    LoginState.reset();
    // State 70 is one of the values loginFeedBack ignores.
    LoginState.state = 70;
    new ResetPwdTask(userName, password, cb, showUIFlag, ctx).execute(new String[0]);
  }

  /**
   * 重置密码.
   * 
   * @param cb
   *            callback
   * @param userId
   *            用户
   * @param password
   *            新密码
   * @param showUIFlag
   *            是否需要显示UI True-显示 False-隐藏
   * @param ctx -
   *            application context
   * @param save2Sd
   *            未使用
   */
  public static void resetPwdByUserId(CallBack cb, String userId, String password, boolean showUIFlag, Context ctx, String save2Sd)
  {
    if (cb == null)
      return;

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099));
      return;
    }
    // This matches resetPwd, except that the caller's userId is used, so no saved-name check
    // applies.
    LoginState.reset();
    LoginState.state = 70;
    new ResetPwdTask(userId, password, cb, showUIFlag, ctx).execute(new String[0]);
  }

  /**
   * 绑定手机号
   * 
   * @param cb -
   *            call back
   * @param mobileNum -
   *            手机号
   * @param ctx -
   *            application context
   * @param attributes -
   *            未使用
   * 
   */
  public static void relateUserMobile(CallBack cb, String mobileNum, boolean needUI, Context ctx, String attributes)
  {
    if (cb == null)
      return;

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099));
      return;
    }

    LoginState.reset();
    // State 80 also makes loginFeedBack return without reporting.
    LoginState.state = 80;
    RelateMobileTask task = new RelateMobileTask(mobileNum, ctx, needUI, cb);
    task.execute(new String[0]);
  }

  /**
   * 设置防沉迷信息
   * 
   * @param cb -
   *            call back
   * @param ctx -
   *            application context
   * @param attributes -
   *            自定义参数
   */
  public static void setFCM(CallBack cb, String account, String realName, String idCard, Context ctx, String attributes)
  {
    if (cb == null)
      return;

    // Account, realName and idCard must all be non-blank.
    if ((ctx == null) || (StringUtil.isBlank(account)) || (StringUtil.isBlank(idCard)) || (StringUtil.isBlank(realName))) {
      cb.callBack(-10801023, getStatusText(-10801023));
      return;
    }

    if (!LoginState.isReady()) {
      cb.callBack(-10801099, getStatusText(-10801099));
      return;
    }
    LoginState.reset();
    // The task takes idCard before realName, the reverse of this method's parameter order; keep
    // the two in step when changing either.
    new SetFcmTask(cb, account, idCard, realName, ctx, attributes).execute(new String[0]);
  }

  /**
   * 判断是否双卡手机
   * 
   * @param ctx
   *            application context
   * @return true是双卡手机 false非双卡手机
   */
  public static boolean isDualCard(Context ctx)
  {
    return PrefStore.isDualSim(ctx);
  }

  /**
   * 是否可以自动登录
   * 
   * @param ctx
   *            application context
   */
  public static boolean canAutoLogin(Context ctx)
  {
    // True when either account or mobile auto login data exists. The account check runs first and
    // short-circuits.
    return LoginState.hasAccountAutoLogin(ctx) || LoginState.hasMobileAutoLogin(ctx);
  }

  /**
   * 手机是否能使用短信登陆。
   * 
   * @return true 可以使用手机短信登陆
   */
  public static boolean canSendSms(Context ctx)
  {
    boolean canSms = false;
    try {
      String telNum = PrefStore.getSavedMobile(ctx);
      // Needs a saved mobile number, a SIM that is present and ready, and a SIM from one of the
      // two carriers SimUtil checks. The checks stop at the first false.
      canSms = (!StringUtil.isBlank(telNum)) && (SimUtil.hasSim(ctx)) && (SimUtil.isSimReady(ctx))
        && ((SimUtil.isCmccSim(ctx)) || (SimUtil.isUnicomSim(ctx)));
    } catch (Exception e) {
      Logger.error("OpenAPI", "e", e);
      // Any exception while checking is logged, and the answer becomes true.
      canSms = true;
    }

    return canSms;
  }

  /**
   * 手机是否需要短信来登陆。
   * 
   * @return true 如果需要使用短信登陆
   */
  public static boolean needSendSms(Context ctx)
  {
    boolean result = false;
    try {
      // Saved mobile auto login data means no SMS is needed, so false is returned at once.
      if (LoginState.hasMobileAutoLogin(ctx)) {
        return result;
      }
      // SMS is needed only when the account or password is blank and the saved token is blank too.
      // With both account and password saved, the result stays false.
      boolean emptyUser = (StringUtil.isBlank(PrefStore.getSavedAccount(ctx))) || (StringUtil.isBlank(PrefStore.getSavedPassword(ctx)));

      if (emptyUser) {
        result = StringUtil.isBlank(PrefStore.getSavedToken(ctx));
      }

      return result;
    }
    catch (Exception e) {
      // On an exception, the answer depends only on whether PrefStore.DEFAULT_TOKEN is blank.
      result = StringUtil.isBlank(PrefStore.DEFAULT_TOKEN);
    }
    return result;
  }

  /**
   * 获取已有帐号用户通行证。
   * 
   * @param ctx
   *            application context
   * @return 通行证
   */
  public static String getUserName(Context ctx)
  {
    // Reads the preference key pt and maps a missing value to an empty string, so callers never
    // get null.
    String userName = PrefStore.getPref(ctx, "pt");
    if (userName == null) {
      return "";
    }
    return userName;
  }

  /**
   * Clears synchronously and without a readiness check.
   */
  public static void clearPwdLoginData(Context ctx)
  {
    PrefStore.clearPwdLogin(ctx);
  }

  public static void clearAutoLoginData(Context ctx)
  {
    // Does nothing unless LoginState is ready.
    if (LoginState.isReady()) {
      new ClearAutoLoginTask(ctx).execute(new String[0]);

      // type records which saved login is found by these checks, in priority order: 1 for account
      // auto login, 2 for mobile auto login, 3 for fast login, and -1 for none.
      int type = -1;
      if (LoginState.hasAccountAutoLogin(ctx))
        type = 1;
      else if (LoginState.hasMobileAutoLogin(ctx))
        type = 2;
      else if (LoginState.hasFastLogin(ctx)) {
        type = 3;
      }
      // Unlike the other stat events here, this one carries the current time in milliseconds.
      StatEvent ev = new StatEvent(ctx, 65, "0", System.currentTimeMillis(), type, 0L, 0);
      StatReporter.report(ctx, ev);
    }
  }

  /**
   * Clears the four saved mobile values directly, with no readiness check and no stat event.
   */
  public static void clearMobileLoginData(Context ctx)
  {
    PrefStore.clearMobileNumber(ctx);
    PrefStore.clearMobileToken(ctx);
    PrefStore.clearMobileCode(ctx);
    PrefStore.clearMobileExtra(ctx);
  }

  /**
   * 登录反馈接口
   * 
   * @param ctx
   *            application context
   * @param status
   *            是否可信 true-可信 false不可信
   * @param type
   *            反馈类型
   * @param attach
   *            附加信息
   */
  public static void loginFeedBack(Context ctx, boolean status, int type, String attach)
  {
    if (LoginState.isReady()) {
      Logger.info("OpenAPI", "loginFeedBack " + status + " " + type + " " + attach);
      ApiTracer.trace(ApiTracer.LOGIN_FEEDBACK, ApiTracer.FEEDBACK_CATEGORY, false, new String[] { "ctx", ApiTracer.PARAM_STATUS, ApiTracer.PARAM_TYPE, 
        ApiTracer.PARAM_ATTACH }, new Object[] { ctx, Boolean.valueOf(status), Integer.valueOf(type), attach });
      // States 10, 70, 80 and 90 end the call here after tracing. 70 and 80 are the values
      // resetPwd and relateUserMobile set.
      switch (LoginState.state) {
      case 10:
      case 70:
      case 80:
      case 90:
        return;
      }

      // Elapsed time is measured from LoginState.startTime; for example, a start of 1000 ms and a
      // now of 4500 ms give a timePast of 3500.
      long startAt = LoginState.startTime.getTime();
      long now = new Date().getTime();
      long timePast = now - startAt;

      StatEvent ev = new StatEvent(ctx, LoginState.state, "199", LoginState.startTime.getTime(), type, timePast, attach);
      StatReporter.report(ctx, ev);

      // The current state is passed to the task as well, alongside the stat event with code 199.
      new LoginFeedbackTask(ctx, status, type, attach, LoginState.state).execute(new String[0]);
    }
  }

  /**
   * 获取appId
   * 
   * @return appId
   */
  public static String getAppId()
  {
    return AppConfig.getAppId();
  }

  public static String getVersion()
  {
    // The SDK version is a fixed string.
    return "2.5.0";
  }

  /**
   * 获取区号信息
   * 
   * @param ctx -
   *            application context
   * @return 国家代码
   */
  public static String getCountryCode(Context ctx)
  {
    return SimUtil.getSimCountryCode(ctx);
  }

  /**
   * 得到国家信息。
   * 
   * @param ctx
   *            application context
   * @return 包含国家信息的Map。
   */
  public static Map getCountryCodes(Context ctx)
  {
    // Keys are column 0 of each COUNTRIES row, which also becomes cnName; code comes from column
    // 1, enName from column 2, brief from 3 and hotLevel from 4. LinkedHashMap keeps table order,
    // and a repeated key replaces the earlier Country while keeping its first position.
    Map items = new LinkedHashMap(0);
    int maxItem = CountryTable.COUNTRIES.length;
    for (int i = 0; i < maxItem; i++) {
      Country country = new Country(CountryTable.COUNTRIES[i][1], CountryTable.COUNTRIES[i][0], CountryTable.COUNTRIES[i][2], CountryTable.COUNTRIES[i][3], CountryTable.COUNTRIES[i][4]);

      items.put(CountryTable.COUNTRIES[i][0], country);
    }
    return items;
  }

  /**
   * 根据相应的statusCode返回说明文字
   * 
   * @param status
   *            返回码
   * @return 对应的说明文字，未知时返回空串
   */
  public static String getStatusText(int status)
  {
    // Unknown codes yield an empty string rather than null.
    if (StatusTexts.STATUS_TEXTS.containsKey(Integer.valueOf(status))) {
      return (String)StatusTexts.STATUS_TEXTS.get(Integer.valueOf(status));
    }
    return "";
  }
}
