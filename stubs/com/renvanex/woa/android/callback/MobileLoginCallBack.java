// Stand-in for the sign-in SDK's callback interface MobileLoginCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface MobileLoginCallBack
{
  /** On success ticket is the session ticket of the phone's account; null on failure. */
  void callBack(int code, String msg, String ticket);
}
