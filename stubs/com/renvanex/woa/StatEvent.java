// Stand-in for the sign-in SDK's statistics event (com.renvanex.woa.StatEvent): one event's fields,
// as OpenAPI builds them.
package com.renvanex.woa;

import android.content.Context;

public class StatEvent
{
  final int event;
  final String result;
  final long startTime;
  final int type;
  final long elapsed;
  final int count;
  final String attach;

  public StatEvent(Context ctx, int event, String result, long startTime, int type, long elapsed, int count)
  {
    this(event, result, startTime, type, elapsed, count, null);
  }

  public StatEvent(Context ctx, int event, String result, long startTime, int type, long elapsed, String attach)
  {
    this(event, result, startTime, type, elapsed, 1, attach);
  }

  private StatEvent(int event, String result, long startTime, int type, long elapsed, int count, String attach)
  {
    this.event = event;
    this.result = result;
    this.startTime = startTime;
    this.type = type;
    this.elapsed = elapsed;
    this.count = count;
    this.attach = attach;
  }

  public String toString()
  {
    return "event=" + event + " result=" + result + " start=" + startTime + " type=" + type + " elapsed=" + elapsed
      + " count=" + count + (attach == null ? "" : " attach=" + attach);
  }
}
