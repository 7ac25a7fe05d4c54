// Stand-in for the sign-in SDK's callback interface UsernameRegisterCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface UsernameRegisterCallBack
{
  /** On success userName is the new account and ticket its session ticket; both null on failure. */
  void callBack(int code, String msg, String userName, String ticket);
}
