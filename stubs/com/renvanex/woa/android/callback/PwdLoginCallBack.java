// Stand-in for the sign-in SDK's callback interface PwdLoginCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface PwdLoginCallBack
{
  /** On success ticket is the session ticket of the account; null on failure. */
  void callBack(int code, String msg, String ticket);
}
