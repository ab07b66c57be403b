/*
 * Listens for a dialog button press and does nothing with it unless the static $change field of
 * the IncrementalChange runtime is set. When the field is set, the dialog and the boxed button
 * index are forwarded to _access$dispatch. The constructor forwards in two steps the same way.
 * access$super routes a replacement's calls for Object methods to the private super$ helpers, and
 * rethrow$ lets any failure escape unwrapped.
 */
package ais.wallboard.controls.activities;

import android.content.DialogInterface;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$5 implements DialogInterface.OnClickListener {
  /**
   * transient keeps it out of Java serialization, and volatile makes a newly installed replacement
   * visible to all threads on their next read.
   */
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$5(EditMediaFormsActivity editMediaFormsActivity) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$5;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      // The cast assumes the init$args dispatch returns an array whose slot 0 is itself an
      // Object[]; anything else fails here with a ClassCastException or an index error.
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$5;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void onClick(DialogInterface dialogInterface, int which) {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      // There is no else branch, so with $change null a press returns at once.
      incrementalChange._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(which)});
    }
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$5 target, String signature, Object... args) {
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
          // The hashCode and equals results are boxed because every case stores into the Object
          // result.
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
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$5"));
      }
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

  /**
   * access$super catches Throwable, which covers the Throwable that finalize is declared to throw.
   */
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
