// Stand-in for the sign-in SDK's callback wrapper PwdLoginCallBackWrapper (com.renvanex.woa): logs each answer and
// hands it to the game's PwdLoginCallBack on the main thread, whichever thread the answer comes from.
package com.renvanex.woa;

import com.renvanex.woa.android.callback.PwdLoginCallBack;

public class PwdLoginCallBackWrapper implements PwdLoginCallBack
{
  private final PwdLoginCallBack cb;

  public PwdLoginCallBackWrapper(PwdLoginCallBack cb)
  {
    this.cb = cb;
  }

  public void callBack(final int code, final String msg, final String ticket)
  {
    Logger.info("PwdLoginCallBack", code + " " + msg);
    MainThread.run(new Runnable() {
      public void run()
      {
        cb.callBack(code, msg, ticket);
      }
    });
  }
}
