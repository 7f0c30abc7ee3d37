/*
 * Runnable that dispatches on the report type set at construction: 1 calls access$2500 with owner,
 * context and null, 2 calls access$2600 with owner, context and -1L, anything else passes a tag
 * and message to h.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class g
  implements Runnable
{
  final a_2 owner;
  Context context;
  int reportType;

  public g(a_2 owner, Context context, int reportType)
  {
    this.owner = owner;
    this.context = context;
    this.reportType = reportType;
  }

  @Override
  public void run()
  {
    switch (this.reportType)
    {
    default:
      com.tencent.android.tpush.a.a_2.h("SrvMessageManager", "unknown report type");
      break;
    case 1:
      a_2.access$2500(this.owner, this.context, null);
      break;
    case 2:
      a_2.access$2600(this.owner, this.context, -1L);
    }
  }
}
