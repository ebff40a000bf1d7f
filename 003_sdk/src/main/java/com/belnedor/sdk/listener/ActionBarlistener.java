/*
 * Callback interface that receives one int flag through changeBar.
 */
package com.belnedor.sdk.listener;

public abstract interface ActionBarlistener
{
  public abstract void changeBar(int flag);
}
