// Stand-in for the sign-in SDK's callback interface UsernameExistsCallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface UsernameExistsCallBack
{
  /** exists tells whether userName is taken; attributes are the caller's own, echoed back. */
  void callBack(int code, String msg, String userName, boolean exists, String attributes);
}
