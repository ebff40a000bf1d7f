/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.belnedor.sdk.login;

public abstract interface SdkMarker
{
}
