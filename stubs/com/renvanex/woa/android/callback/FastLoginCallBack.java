// Stand-in for the sign-in SDK's callback interface FastLoginCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface FastLoginCallBack
{
  /** On success userId is the account logged in and ticket its session ticket; both null on failure. */
  void callBack(int code, String msg, String userId, String ticket);
}
