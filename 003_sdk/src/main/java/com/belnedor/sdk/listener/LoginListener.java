/*
 * Callback interface reporting login, logout and cancel events, each with a String result.
 */
package com.belnedor.sdk.listener;

public abstract interface LoginListener
{
  public abstract void loginSuccessed(String result);
  
  public abstract void logoutSuccessed(String result);
  
  public abstract void logcancelSuccessed(String result);
}
