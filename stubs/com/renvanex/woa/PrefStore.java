// Stand-in for the sign-in SDK's preference store (com.renvanex.woa.PrefStore): the saved login data
// and, as no sign-in server is called, the stand-in's own accounts, all in the app's
// SharedPreferences file "woa". Keys: "user.<name>" password hash ("" for accounts without a
// password), "tok.<name>" the account's current ticket, "user_mobile.<name>" its related phone,
// "fcm.<name>" its identity record; "pt"/"token" the account and ticket logged in last;
// "account"/"password" the saved password login; "mobile"/"mobile_token" the saved phone login;
// "mobile_code"/"mobile_extra" the verification code last sent and "uuid|phone" it was sent for.
package com.renvanex.woa;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

public class PrefStore
{
  public static final String DEFAULT_TOKEN = "";

  private static final SecureRandom random = new SecureRandom();

  private static SharedPreferences prefs(Context ctx)
  {
    return ctx.getSharedPreferences("woa", Context.MODE_PRIVATE);
  }

  public static String getPref(Context ctx, String key)
  {
    return prefs(ctx).getString(key, null);
  }

  static void setPref(Context ctx, String key, String value)
  {
    prefs(ctx).edit().putString(key, value).apply();
  }

  private static void removePref(Context ctx, String key)
  {
    prefs(ctx).edit().remove(key).apply();
  }

  public static void setFastLoginFlag(Context ctx, String flag)
  {
    setPref(ctx, "fast_flag", flag);
  }

  public static String getSavedMobile(Context ctx)
  {
    return getPref(ctx, "mobile");
  }

  public static String getSavedAccountName(Context ctx)
  {
    return getPref(ctx, "pt");
  }

  public static String getSavedAccount(Context ctx)
  {
    return getPref(ctx, "account");
  }

  public static String getSavedPassword(Context ctx)
  {
    return getPref(ctx, "password");
  }

  public static String getSavedToken(Context ctx)
  {
    return getPref(ctx, "token");
  }

  public static boolean isDualSim(Context ctx)
  {
    return "1".equals(getPref(ctx, "dual_sim"));
  }

  public static void clearPwdLogin(Context ctx)
  {
    removePref(ctx, "account");
    removePref(ctx, "password");
  }

  public static void clearMobileNumber(Context ctx)
  {
    removePref(ctx, "mobile");
  }

  public static void clearMobileToken(Context ctx)
  {
    removePref(ctx, "mobile_token");
  }

  public static void clearMobileCode(Context ctx)
  {
    removePref(ctx, "mobile_code");
  }

  public static void clearMobileExtra(Context ctx)
  {
    removePref(ctx, "mobile_extra");
  }

  /** A random id kept for this installation. */
  static String getDeviceId(Context ctx)
  {
    String id = getPref(ctx, "device_id");
    if (id == null) {
      id = UUID.randomUUID().toString().replace("-", "");
      setPref(ctx, "device_id", id);
    }
    return id;
  }

  /** SHA-256 of the password as hex; this, not the password, is what the store keeps. */
  static String hash(String pwd)
  {
    try {
      byte[] d = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : d) {
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static boolean hasUser(Context ctx, String name)
  {
    return getPref(ctx, "user." + name) != null;
  }

  static void putUser(Context ctx, String name, String pwdHash)
  {
    setPref(ctx, "user." + name, pwdHash);
  }

  /** True when the account exists, has a password, and its hash is pwdHash. */
  static boolean checkUser(Context ctx, String name, String pwdHash)
  {
    String stored = getPref(ctx, "user." + name);
    return !StringUtil.isBlank(stored) && stored.equals(pwdHash);
  }

  /** Logs the account in: a new ticket for it, kept as the last login and in LoginState. */
  static String login(Context ctx, String name)
  {
    String ticket = UUID.randomUUID().toString().replace("-", "");
    setPref(ctx, "tok." + name, ticket);
    setPref(ctx, "pt", name);
    setPref(ctx, "token", ticket);
    LoginState.account = name;
    LoginState.ticket = ticket;
    return ticket;
  }

  /** Logs in the phone's account (made on first use, without a password) and saves it for mobile auto login. */
  static String loginMobile(Context ctx, String mobile)
  {
    if (!hasUser(ctx, mobile))
      putUser(ctx, mobile, "");
    String ticket = login(ctx, mobile);
    setPref(ctx, "mobile", mobile);
    setPref(ctx, "mobile_token", ticket);
    return ticket;
  }

  /** Keeps a new 6-digit verification code for the phone under a new uuid, which it returns. */
  static String newCode(Context ctx, String mobile)
  {
    String uuid = UUID.randomUUID().toString();
    String code = String.format("%06d", random.nextInt(1000000));
    setPref(ctx, "mobile_extra", uuid + "|" + mobile);
    setPref(ctx, "mobile_code", code);
    // The stand-in's SMS: the code goes to the log.
    Logger.info("Sms", "verification code for " + mobile + ": " + code);
    return uuid;
  }

  /**
   * Uses up the code last sent when it matches: the code, and the uuid and phone where they are not
   * null. Returns the phone it was sent to, or null when it does not match.
   */
  static String takeCode(Context ctx, String uuid, String mobile, String code)
  {
    String extra = getPref(ctx, "mobile_extra");
    String sent = getPref(ctx, "mobile_code");
    if (extra == null || sent == null || !sent.equals(code))
      return null;
    int bar = extra.indexOf('|');
    String sentUuid = extra.substring(0, bar);
    String sentMobile = extra.substring(bar + 1);
    if ((uuid != null && !uuid.equals(sentUuid)) || (mobile != null && !mobile.equals(sentMobile)))
      return null;
    clearMobileCode(ctx);
    clearMobileExtra(ctx);
    return sentMobile;
  }
}
