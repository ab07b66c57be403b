/*
 * Listens for a dialog button press. With no replacement installed, its onClick returns without
 * doing anything. Only when the static $change field of the IncrementalChange runtime is set does
 * the press, with the dialog and the button index, go to _access$dispatch. The constructor follows
 * the same two-step dispatch, and access$super with the super$ helpers lets a replacement call
 * this object's Object methods.
 */
package ais.wallboard.controls.activities;

import android.content.DialogInterface;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$3 implements DialogInterface.OnClickListener {
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$3(EditMediaFormsActivity editMediaFormsActivity) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$3;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$3;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void onClick(DialogInterface dialogInterface, int which) {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      // The array carries this in slot 0, the dialog in slot 1 and which in slot 2, boxed into an
      // Integer so it fits an Object[].
      incrementalChange._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(which)});
    }
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$3 target, String signature, Object... args) {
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
          // args[0] is read as a Number and narrowed with longValue, so any boxed numeric type
          // works as the timeout. A non-Number fails with a ClassCastException that rethrow$
          // passes on.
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
          // Reached for any signature whose hash matches none of the seven cases; the message
          // holds the signature, its hash and this class's path.
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                  signature, Integer.valueOf(signature.hashCode()),
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$3"));
      }
      return result;
    } catch (Throwable thrown) {
      // The InstantReloadException thrown just above is also caught here and rethrown unchanged.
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

  private Object super$clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
