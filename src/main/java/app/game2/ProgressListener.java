package app.game2;

import app.replay.ResultCallback;

/**
 * 进度监听接口 — 声明结果回调与若干状态标志。
 */
public interface ProgressListener {
    /** 成就回调 */
    void onAchievement(app.game.ResultCallback result);

    /** 关卡结果更新回调 */
    void onStageChanged(ResultCallback result);

    /** 是否暂停 */
    boolean isPaused();

    /** 是否启用广告 */
    boolean isAdsEnabled();

    /** 是否已全部完成 */
    boolean isCompleted();
}
