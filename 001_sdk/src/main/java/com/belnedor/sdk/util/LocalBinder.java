/*
 * Binder a bound client receives; getService hands back the GameResultService instance directly.
 */
package com.belnedor.sdk.util;

import android.os.Binder;

public class LocalBinder extends Binder
{
  final GameResultService service;

  public LocalBinder(GameResultService paramGameResultService)
  {
    this.service = paramGameResultService;
  }

  public GameResultService getService()
  {
    return this.service;
  }
}
