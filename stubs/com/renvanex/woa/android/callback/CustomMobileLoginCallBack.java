// Stand-in for the sign-in SDK's callback interface CustomMobileLoginCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface CustomMobileLoginCallBack
{
  /** uuid names the verification code sent to the phone; ticket is set once the code is validated. */
  void callBack(int code, String msg, String uuid, String ticket);
}
