/*
 * Runnable that reports a finished upload and then calls access$700 on the owning
 * EditMediaFormsActivity with MediaInfo.MEDIA_STATUS_UPLOADED. Its long toast is the media name
 * taken from a captured response map, a space, and the activity's upload-success message. The map
 * is fixed at construction and read on each run. When the static $change field of the
 * IncrementalChange runtime is set, the constructor and run forward to _access$dispatch instead,
 * and access$super gives that replacement the Object methods of this instance.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;
import ais.wallboard.controls.services.ServiceHelper;
import ais.wallboard.models.data.MediaInfo;

import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

import java.util.HashMap;

public class EditMediaFormsActivity$9 implements Runnable {
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  /**
   * A raw HashMap held by reference, so entries changed by other code before run is called are
   * what the toast shows.
   */
  public final HashMap val$responseParams;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$9(EditMediaFormsActivity editMediaFormsActivity, HashMap responseParams) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    val$responseParams = responseParams;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$9;Lais/wallboard/controls/activities/EditMediaFormsActivity;Ljava/util/HashMap;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, responseParams, new Object[0]}));
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$9;Lais/wallboard/controls/activities/EditMediaFormsActivity;Ljava/util/HashMap;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void run() {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("run.()V", new Object[]{this});
      return;
    }
    // The value under ServiceHelper.MEDIA_NAME must be a String or the cast throws
    // ClassCastException; if the key is absent, the text starts with "null". For a name
    // "clip.mp4", the toast reads "clip.mp4" followed by a space and the success message.
    Toast.makeText(this$0, (String) val$responseParams.get(ServiceHelper.MEDIA_NAME) + " " + this$0.getString(R.string.msg_progress_upload_successfully), Toast.LENGTH_LONG).show();
    // The status set here is MEDIA_STATUS_UPLOADED, and it is set after the toast is queued.
    EditMediaFormsActivity.access$700(this$0, MediaInfo.MEDIA_STATUS_UPLOADED);
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$9 target, String signature, Object... args) {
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
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$9"));
      }
      // Reached only through a matched case; the default branch throws instead.
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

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

  /**
   * Object.clone throws CloneNotSupportedException because this class does not implement
   * Cloneable, and access$super passes that exception on unchanged.
   */
  private Object super$clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
