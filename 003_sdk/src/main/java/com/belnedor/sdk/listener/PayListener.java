/*
 * Callback that receives a payment result and message, or a go-back notice.
 */
package com.belnedor.sdk.listener;

public abstract interface PayListener
{
  public abstract void paySuccessed(String result, String message);
  
  public abstract void payGoBack();
}
