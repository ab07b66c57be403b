/*
 * Handles a dialog button press by calling access$400 on access$300's value. Only when that
 * returns non-null does it show a long toast and then call access$700 with
 * MediaInfo.MEDIA_STATUS_NOT_UPLOADED; a null result leads to neither step. The toast text is the
 * activity's msg_notify_save_successfully string formatted with the values of access$500 and
 * access$600. When the IncrementalChange runtime's static $change field is set, the press goes to
 * _access$dispatch instead, and access$super gives that replacement access to this object's Object
 * methods.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.models.data.MediaInfo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$6 implements DialogInterface.OnClickListener {
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$6(EditMediaFormsActivity editMediaFormsActivity) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$6;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$6;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void onClick(DialogInterface dialogInterface, int which) {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(which)});
    } else if (EditMediaFormsActivity.access$400(this$0, EditMediaFormsActivity.access$300(this$0)) != null) {
      // The two values fill the format placeholders in order: with a template such as "Saved %s as
      // %s" and values a and b, the toast reads "Saved a as b". A template needing more than these
      // two arguments makes String.format throw.
      Toast.makeText(this$0, String.format(this$0.getString(R.string.msg_notify_save_successfully), new Object[]{EditMediaFormsActivity.access$500(this$0), EditMediaFormsActivity.access$600(this$0)}), Toast.LENGTH_LONG).show();
      // Runs after the toast is queued, and only on the non-null path.
      EditMediaFormsActivity.access$700(this$0, MediaInfo.MEDIA_STATUS_NOT_UPLOADED);
    }
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$6 target, String signature, Object... args) {
    try {
      Object result;
      // Only the hash is compared, so each case runs its helper without checking the full
      // signature text.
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
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$6"));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Declared to return RuntimeException so the catch can end with throw, but it always exits by
   * throwing thrown itself.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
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
