/*
 * Handles a click on a view by calling access$000 on the owning EditMediaFormsActivity. The
 * constructor and onClick first read the static $change field of the Android tools
 * IncrementalChange runtime. When that field is set, the call is sent by its signature string to
 * _access$dispatch and the local body is skipped. access$super, the private super$ helpers and
 * rethrow$ let such a replacement call this object's Object methods.
 */
package ais.wallboard.controls.activities;

import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$1 implements View.OnClickListener {
  /**
   * Null unless a replacement implementation is installed; because it is volatile, a value set
   * from another thread is seen on the next read.
   */
  public static transient volatile IncrementalChange $change;
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$1(EditMediaFormsActivity editMediaFormsActivity) {
    // Read once into a local so the null check and both dispatch calls see the same value even if
    // the field changes meanwhile.
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$1;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      // The first dispatch returns an array whose slot 0 holds the arguments for the body call.
      // Slot 0 of those arguments was null in the first call and is set to this before the second.
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$1;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void onClick(View view) {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
    } else {
      // Runs only when no replacement is installed; the clicked view is not passed on.
      EditMediaFormsActivity.access$000(this$0);
    }
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$1 target, String signature, Object... args) {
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
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$1"));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Throws the given Throwable unchanged, checked or not, because the cast to the type variable T
   * has no run-time check. The RuntimeException return type only lets callers write throw
   * rethrow$(...).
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
