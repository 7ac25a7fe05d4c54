// Stand-in for the sign-in SDK's callback wrapper CustomMobileLoginCallBackWrapper (com.renvanex.woa): logs each answer and
// hands it to the game's CustomMobileLoginCallBack on the main thread, whichever thread the answer comes from.
package com.renvanex.woa;

import com.renvanex.woa.android.callback.CustomMobileLoginCallBack;

public class CustomMobileLoginCallBackWrapper implements CustomMobileLoginCallBack
{
  private final CustomMobileLoginCallBack cb;

  public CustomMobileLoginCallBackWrapper(CustomMobileLoginCallBack cb)
  {
    this.cb = cb;
  }

  public void callBack(final int code, final String msg, final String uuid, final String ticket)
  {
    Logger.info("CustomMobileLoginCallBack", code + " " + msg);
    MainThread.run(new Runnable() {
      public void run()
      {
        cb.callBack(code, msg, uuid, ticket);
      }
    });
  }
}
