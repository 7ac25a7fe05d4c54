// Stand-in for the sign-in SDK's callback interface ChkSmsInterceptCallback (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface ChkSmsInterceptCallback
{
  /** intercepted is true when an SMS sent to this phone would not arrive. */
  void callBack(int code, String msg, boolean intercepted);
}
