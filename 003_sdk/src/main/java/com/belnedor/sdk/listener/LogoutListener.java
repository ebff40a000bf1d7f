/*
 * Declares an interface with no methods, so it serves only as a type.
 */
package com.belnedor.sdk.listener;

public abstract interface LogoutListener
{
}
