/*
 * Notified by game id when a game starts, ends or starts singly.
 */
package com.belnedor.sdk.listener;

public interface NoticeGameListener {

	void startGame(int gameid);

	void gameOver(int gameId);

	void startSingleGame(int gameId);
}
