package com.sylelix.app.compress;

/**
 * Receives the text of a compression run: progress messages, plus separate callbacks for failure
 * and success.
 */
public interface CompressListener {
    /**
     * 执行进度
     * @param msg
     */
    void onExecProgress(String msg);
    /**
     * 执行失败时回调
     * @param msg
     */
    void onExecFail(String msg);
    /**
     * 执行成功时回调
     * @param msg
     */
    void onExecSuccess(String msg);

}
