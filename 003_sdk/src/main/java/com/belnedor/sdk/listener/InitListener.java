/*
 * Declares a single callback method, receiving a String result, which implementers must supply.
 */
package com.belnedor.sdk.listener;

public abstract interface InitListener
{
  public abstract void initSuccessed(String result);
}
