// Stand-in for the sign-in SDK's callback interface AutoLoginCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface AutoLoginCallBack
{
  /** On success ticket is the session ticket of the saved account; null on failure. */
  void callBack(int code, String msg, String ticket);
}
