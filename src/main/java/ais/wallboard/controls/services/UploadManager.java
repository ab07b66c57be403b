/*
 * Tracks a queue of upload tasks and turns their per-connection events into batch-level callbacks.
 * Tasks are added before they run. Each started connection raises the running count, and each
 * success raises the finished count. A batch result is reported once the last queued task has
 * started, that is, when the running count equals the queue size. If every task finished, the
 * batch is completed; otherwise it failed, or it was canceled if any failure carried the cancel
 * code. setCallback must be called before any events arrive, because every event path calls the
 * callback without a null check.
 */
package ais.wallboard.controls.services;

import ais.wallboard.controls.task.UploadMediaTask;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadManager implements InternetCallback {
    private CopyOnWriteArrayList<UploadMediaTask> mUploadQueue;
    private CopyOnWriteArrayList<String> mNotCompletedTaskList;
    /**
     * The finished count includes only successes. The running count includes every started
     * connection, failed ones too.
     */
    private int mFinishedTaskCount = 0;
    private int mRunningTaskCount = 0;
    private boolean isTaskCanceled;
    private BatchCallback mCallback;
    private boolean isSystemError = false;
    public UploadManager() {
        mUploadQueue = new CopyOnWriteArrayList<UploadMediaTask>();
        mNotCompletedTaskList = new CopyOnWriteArrayList<String>();
    }

    public void setCallback(BatchCallback callback) {
        mCallback = callback;
    }

    public void addTask(UploadMediaTask task) {
        mUploadQueue.add(task);
    }

    public void cancelTasks() {
        for (UploadMediaTask task : mUploadQueue) {
            task.cancelTask();
        }
    }

    @Override
    public void onConnectionStarted() {
        mRunningTaskCount += 1;
    }

    @Override
    public void onConnectionFailed(int responseCode, String message) {
        // 67890 marks an upload cancelled by the user
        if (responseCode == ServiceHelper.CANCEL_TASK_CODE) {
            isTaskCanceled = true;
        }
        mNotCompletedTaskList.add(message);
        // Example with three tasks: if the third starts and then fails, running is 3 and the
        // outcome is reported with every failure collected so far. An earlier failure only records
        // its message.
        if (mRunningTaskCount == mUploadQueue.size()) {
            if (isTaskCanceled) {
                mCallback.onBatchCanceled(mNotCompletedTaskList);
            } else {
                mCallback.onBatchFailed(mNotCompletedTaskList);
            }
        }
    }

    @Override
    public void onSystemError() {
        if (!isSystemError) {
            // The loop starts at the index of the latest started task. For example, running 2 and
            // queue 4 adds and cancels indexes 1 to 3. With running 0 the loop is skipped, but
            // failure is still reported. The flag limits this to one report.
            for (int i = mRunningTaskCount - 1; i < mUploadQueue.size() && i>=0; i++) {
                mNotCompletedTaskList.add(mUploadQueue.get(i).getMediaName());
                mUploadQueue.get(i).cancelTask();
            }
            isSystemError = true;
            mCallback.onBatchFailed(mNotCompletedTaskList);
        }

    }

    @Override
    public void onConnectionSuccessed(HashMap<String, String> responseParams) {
        mFinishedTaskCount += 1;
        // Example with three tasks: the third success gives completed(3). A success when running
        // already equals 3 but finished is lower means an earlier task failed.
        if (mFinishedTaskCount == mUploadQueue.size()) {
            mCallback.onBatchCompleted(mFinishedTaskCount);
        } else if (mRunningTaskCount == mUploadQueue.size()) {
            if (isTaskCanceled) {
                mCallback.onBatchCanceled(mNotCompletedTaskList);
            } else {
                mCallback.onBatchFailed(mNotCompletedTaskList);
            }
        } else {
            mCallback.onTaskCompleted(mFinishedTaskCount, mUploadQueue.size());
        }

    }

    @Override
    public void onConnectionProgress(int progress) {
        mCallback.onTaskProgress(progress);
    }

    public interface BatchCallback {
        public void onBatchStarted(int mTaskTotal);
        public void onTaskProgress(int progress);
        public void onTaskCompleted(int mFinishedTaskCount, int mTaskTotal);
        public void onBatchCompleted(int mFinishedTaskCount);
        public void onBatchFailed(CopyOnWriteArrayList<String> mNotCompletedTaskList);
        public void onBatchCanceled(CopyOnWriteArrayList<String> mNotCompletedTaskList);
    }
}
