// Stand-in for the sign-in SDK's callback interface ExpLoginCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface ExpLoginCallBack
{
  /** On success ticket is the session ticket of the device's trial account; null on failure. */
  void callBack(int code, String msg, String ticket);
}
