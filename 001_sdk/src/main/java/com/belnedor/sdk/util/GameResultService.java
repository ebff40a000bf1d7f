/*
 * Polls for a room's game result until the room ends, then reports it. startPolling keeps the
 * activity, room id and session id, can show a waiting dialog, and runs ServiceResultTask on a
 * one-thread scheduler every 10 seconds. Replies come back through onSuccess and onError under
 * request type 37. If GMcenter has a submit-result listener, an "over" or "fail" room status stops
 * polling and hands the result to that listener. Otherwise the service stops polling and shows a
 * FinalResultDialog with the winner and reward, or empty values on failure.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.model.ConfigInfo;
import com.belnedor.sdk.ui.FinalResultDialog;
import com.belnedor.sdk.ui.GameResultDialog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GameResultService extends Service implements HttpCallback {
    private ScheduledThreadPoolExecutor scheduler;
    private GameResultDialog loadingDialog;
    /**
     * Set by startPolling, so startPolling must run before any reply reaches onSuccess.
     */
    Activity activity;
    String roomId;
    String sessionId;

    // Binder given to clients
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags,
                              int startId) {
        // 2 is START_NOT_STICKY, so the system does not restart the service after killing it.
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the polling schedule so no further ticks run once the service is gone.
        if (scheduler != null)
            scheduler.shutdown();
    }

    @Override
    public void onSuccess(int type, Object object) {
        // Only request type 37 is handled, and other types are ignored.
        switch (type) {
            case 37:
                Utils.E("Game Result = " + object);

                // A null or empty body is skipped, and polling goes on to the next tick.
                if (object != null && !StringUtil.isEmpty(object.toString())) {
                    ConfigInfo info = Utils.parseHttpResult(object.toString());
                    // Results whose game id is not 1 are ignored, and polling continues.
                    if (info.getGameId() == 1) {
                        String roomStatus = JsonUtils.getJsonString(info.getName(), "roomstatus");
                        if (GMcenter.getInstance(activity).getSubmitGameResultListener() != null) {
                            // Any other status leaves polling active, so the next tick asks again.
                            if ("over".equals(roomStatus) || "fail".equals(roomStatus)) {
                                stopPolling();
                                // Passes the app id from GMcenter's config together with the JSON
                                // held in the result's name field.
                                GMcenter.getInstance(activity).getSubmitGameResultListener().showGameResult(
                                        GMcenter.getConfigInfo().getAppId(), info.getName());
                            }
                        } else {
                            if ("over".equals(roomStatus)) {
                                final String winReward = JsonUtils.getJsonString(info.getName(), "winnerreward");
                                final String username = JsonUtils.getJsonString(info.getName(), "username");
                                showWinnerResult(username, winReward);
                            } else if ("fail".equals(roomStatus)) {
                                // A failed room shows the final dialog with an empty winner and
                                // reward.
                                showWinnerResult("", "");
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int type, int errCode) {
        switch (type) {
            case 37:
                Utils.E("onError = ");
                break;
        }
    }

    /**
     * With isVisible false, a GameResultDialog stays up until polling stops. A repeated call
     * replaces the stored activity, room and session and restarts the schedule.
     */
    public void startPolling(Activity activity, String roomId, String sessionId, boolean isVisible) {
        this.activity = activity;
        this.roomId = roomId;
        this.sessionId = sessionId;
        if (!isVisible) {
            Utils.E("show");
            loadingDialog = new GameResultDialog(sessionId);
            loadingDialog.showDialog(activity);
        }

        // An earlier schedule is shut down first so two polling loops never coexist. By default
        // the executor cancels its periodic task on shutdown, though a tick already running still
        // finishes.
        if (scheduler != null && !scheduler.isTerminating()) {
            scheduler.shutdown();
        }
        scheduler = new ScheduledThreadPoolExecutor(1);
        // The first tick runs immediately (delay 0), then one runs every 10000 ms, and ticks of
        // this task never overlap.
        scheduler.scheduleAtFixedRate(new ServiceResultTask(this), 0, 10000, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops polling before showing the dialog so later ticks do not show the result again.
     */
    private void showWinnerResult(String winner, String score) {
        stopPolling();
        FinalResultDialog roundDialog = new FinalResultDialog(winner, score);
        roundDialog.showDialog(activity);
    }

    private void stopPolling() {
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

}
