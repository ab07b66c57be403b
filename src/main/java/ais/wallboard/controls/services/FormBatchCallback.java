/*
 * Shows a blocking progress dialog while a batch upload runs and reports the outcome to a
 * ServiceCallback. The constructor builds the dialog and onBatchStarted shows it. Completion,
 * failure and cancellation each dismiss it after the superclass handling, then call the callback:
 * completion maps to onSuccess, while failure and cancellation both map to onError.
 */
package ais.wallboard.controls.services;

import ais.wallboard.R;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.concurrent.CopyOnWriteArrayList;

public class FormBatchCallback extends SimpleBatchCallback{
    private ProgressDialog progressDialog;
    private ServiceCallback serviceCallback;

    public FormBatchCallback(Activity activity, final String mediaType, final String jobId, final ServiceCallback callback) {
        super(activity, mediaType, jobId);
        this.serviceCallback = callback;
        progressDialog = new ProgressDialog(activity,R.style.NewWallBoard_ProgressDialog);
        progressDialog.setMessage("กำลังส่งขึ้นระบบ");
        // The dialog is not cancelable, so the user cannot close it mid-batch; only the batch
        // outcome methods dismiss it.
        progressDialog.setCancelable(false);
    }

    @Override
    public void onBatchStarted(int totalTaskCount) {
        super.onBatchStarted(totalTaskCount);
        progressDialog.show();
    }

    @Override
    public void onBatchCompleted(int totalTaskCount) {
        super.onBatchCompleted(totalTaskCount);
        progressDialog.dismiss();
        serviceCallback.onSuccess();
    }

    @Override
    public void onBatchFailed(CopyOnWriteArrayList<String> mNotCompletedTaskList) {
        super.onBatchFailed(mNotCompletedTaskList);
        progressDialog.dismiss();
        serviceCallback.onError();
    }

    @Override
    public void onBatchCanceled(CopyOnWriteArrayList<String> mNotCompletedTaskList) {
        super.onBatchCanceled(mNotCompletedTaskList);
        progressDialog.dismiss();
        serviceCallback.onError();
    }
}
