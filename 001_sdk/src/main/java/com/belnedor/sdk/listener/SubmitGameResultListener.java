/*
 * GameResultService calls this with an id and result string when a room ends.
 */
package com.belnedor.sdk.listener;

public interface SubmitGameResultListener {

    public void showGameResult(int gameId, String gameResult);
}
