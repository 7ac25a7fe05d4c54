// Stand-in for the sign-in SDK's callback wrapper MobileLoginCallBackWrapper (com.renvanex.woa): logs each answer and
// hands it to the game's MobileLoginCallBack on the main thread, whichever thread the answer comes from.
package com.renvanex.woa;

import com.renvanex.woa.android.callback.MobileLoginCallBack;

public class MobileLoginCallBackWrapper implements MobileLoginCallBack
{
  private final MobileLoginCallBack cb;

  public MobileLoginCallBackWrapper(MobileLoginCallBack cb)
  {
    this.cb = cb;
  }

  public void callBack(final int code, final String msg, final String ticket)
  {
    Logger.info("MobileLoginCallBack", code + " " + msg);
    MainThread.run(new Runnable() {
      public void run()
      {
        cb.callBack(code, msg, ticket);
      }
    });
  }
}
