// Stand-in for the sign-in SDK's callback wrapper AutoLoginCallBackWrapper (com.renvanex.woa): logs each answer and
// hands it to the game's AutoLoginCallBack on the main thread, whichever thread the answer comes from.
package com.renvanex.woa;

import com.renvanex.woa.android.callback.AutoLoginCallBack;

public class AutoLoginCallBackWrapper implements AutoLoginCallBack
{
  private final AutoLoginCallBack cb;

  public AutoLoginCallBackWrapper(AutoLoginCallBack cb)
  {
    this.cb = cb;
  }

  public void callBack(final int code, final String msg, final String ticket)
  {
    Logger.info("AutoLoginCallBack", code + " " + msg);
    MainThread.run(new Runnable() {
      public void run()
      {
        cb.callBack(code, msg, ticket);
      }
    });
  }
}
