/*
 * Runnable that reports a play result through ApiClient.reportPlayResult, using the service's
 * activity as the Context, the service itself as the callback, and its room and session fields.
 */
package com.belnedor.sdk.util;

import com.belnedor.sdk.center.GMcenter;

class ServiceResultTask
  implements Runnable
{
  final GameResultService service;

  ServiceResultTask(GameResultService paramGameResultService)
  {
    this.service = paramGameResultService;
  }

  @Override
  public void run()
  {
    ApiClient.reportPlayResult(this.service.activity, this.service, GMcenter.getConfigInfo().getCoopId() + "", this.service.roomId, this.service.sessionId);
  }
}
