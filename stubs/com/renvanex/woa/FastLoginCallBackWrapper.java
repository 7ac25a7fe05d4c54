// Stand-in for the sign-in SDK's callback wrapper FastLoginCallBackWrapper (com.renvanex.woa): logs each answer and
// hands it to the game's FastLoginCallBack on the main thread, whichever thread the answer comes from.
package com.renvanex.woa;

import com.renvanex.woa.android.callback.FastLoginCallBack;

public class FastLoginCallBackWrapper implements FastLoginCallBack
{
  private final FastLoginCallBack cb;

  public FastLoginCallBackWrapper(FastLoginCallBack cb)
  {
    this.cb = cb;
  }

  public void callBack(final int code, final String msg, final String userId, final String ticket)
  {
    Logger.info("FastLoginCallBack", code + " " + msg);
    MainThread.run(new Runnable() {
      public void run()
      {
        cb.callBack(code, msg, userId, ticket);
      }
    });
  }
}
