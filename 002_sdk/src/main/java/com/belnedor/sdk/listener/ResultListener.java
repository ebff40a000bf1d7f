/*
 * Single-method callback; the outcome travels as the int argument alone.
 */
package com.belnedor.sdk.listener;

/**
 * Result of a security step (phone binding, real name): 1 done, 2 skipped or back.
 */
public interface ResultListener {
	public void onResult(int result);
}
