// Stand-in for the sign-in SDK's callback interface CallBack (com.renvanex.woa.android.callback).
package com.renvanex.woa.android.callback;

public interface CallBack
{
  /** code is 0 on success, else an error code; msg is its text (OpenAPI.getStatusText). */
  void callBack(int code, String msg);
}
