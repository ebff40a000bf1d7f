/*
 * Callback with one method per answer; neither method carries any data.
 */
package com.belnedor.sdk.listener;

/**
 * The answer of the exit dialog: the game exits, or the player stays.
 */
public interface ExitGameListener {
	public void onSuccess();

	public void onCancel();
}
