/*
 * Starts a batch upload when a dialog button is pressed, then shows a long toast that the upload
 * is pending. It passes four things to WallboardServiceManager.startBatchUploadService: the
 * activity, the result of access$400 applied to access$300's value, the stored upload quality
 * parsed as an int, and the stored session id. The activity is passed both first and last. When
 * the IncrementalChange runtime's static $change field is set, the press goes to _access$dispatch
 * and returns before any upload starts.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$4 implements DialogInterface.OnClickListener {
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$4(EditMediaFormsActivity editMediaFormsActivity) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$4;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$4;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void onClick(DialogInterface dialogInterface, int which) {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(which)});
      // Without this return, the local upload would also run after the replacement.
      return;
    }
    // Arguments are evaluated left to right before the call, so a stored quality that is not a
    // decimal integer, such as "high", makes Integer.parseInt throw NumberFormatException. In that
    // case neither the upload nor the toast happens; a stored "2" becomes 2.
    WallboardServiceManager.startBatchUploadService(this$0, EditMediaFormsActivity.access$400(this$0, EditMediaFormsActivity.access$300(this$0)), Integer.parseInt(this$0.loadSharedPreference(SettingHelper.UPLOAD_QUALITY)), this$0.loadSharedPreference(SettingHelper.SESSION_ID), this$0);
    // Shown only after startBatchUploadService returns without throwing.
    Toast.makeText(this$0, R.string.msg_waiting_upload, Toast.LENGTH_LONG).show();
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$4 target, String signature, Object... args) {
    try {
      Object result;
      switch (signature.hashCode()) {
        case -2128160755:
          result = target.super$toString();
          break;
        case -1554832987:
          target.super$finalize();
          result = null;
          break;
        case -1021472056:
          target.super$wait(((Number) args[0]).longValue());
          result = null;
          break;
        case 201261558:
          result = target.super$getClass();
          break;
        case 1403628309:
          result = new Integer(target.super$hashCode());
          break;
        case 1814730534:
          result = new Boolean(target.super$equals(args[0]));
          break;
        case 2025021518:
          result = target.super$clone();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                  signature, Integer.valueOf(signature.hashCode()),
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$4"));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // Since T is erased, the cast has no run-time check, so a checked exception reaches the caller
    // of access$super without being wrapped.
    throw (T) thrown;
  }

  private String super$toString() {
    return super.toString();
  }

  private void super$finalize() throws Throwable {
    super.finalize();
  }

  private void super$wait(long timeout) throws InterruptedException {
    super.wait(timeout);
  }

  private Class super$getClass() {
    return super.getClass();
  }

  /**
   * Returns Object's identity-based hash, which access$super boxes into an Integer.
   */
  private int super$hashCode() {
    return super.hashCode();
  }

  private boolean super$equals(Object other) {
    return super.equals(other);
  }

  private Object super$clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
