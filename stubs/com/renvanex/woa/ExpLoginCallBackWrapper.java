// Stand-in for the sign-in SDK's callback wrapper ExpLoginCallBackWrapper (com.renvanex.woa): logs each answer and
// hands it to the game's ExpLoginCallBack on the main thread, whichever thread the answer comes from.
package com.renvanex.woa;

import com.renvanex.woa.android.callback.ExpLoginCallBack;

public class ExpLoginCallBackWrapper implements ExpLoginCallBack
{
  private final ExpLoginCallBack cb;

  public ExpLoginCallBackWrapper(ExpLoginCallBack cb)
  {
    this.cb = cb;
  }

  public void callBack(final int code, final String msg, final String ticket)
  {
    Logger.info("ExpLoginCallBack", code + " " + msg);
    MainThread.run(new Runnable() {
      public void run()
      {
        cb.callBack(code, msg, ticket);
      }
    });
  }
}
