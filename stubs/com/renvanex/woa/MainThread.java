// Not a class of the sign-in SDK: the stand-ins' callback wrappers (the *CallBackWrapper classes)
// hand their answers to the game's callbacks on the main thread through it.
package com.renvanex.woa;

import android.os.Handler;
import android.os.Looper;

class MainThread
{
  /** Runs r at once when called on the main thread, else posts it there. */
  static void run(Runnable r)
  {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      r.run();
      return;
    }
    new Handler(Looper.getMainLooper()).post(r);
  }
}
