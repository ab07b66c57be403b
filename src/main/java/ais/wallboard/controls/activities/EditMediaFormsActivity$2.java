/*
 * Reacts to a view click by checking the connection state that access$100 reports for the owning
 * EditMediaFormsActivity. With a mobile connection it calls access$200; otherwise it shows an
 * alert built from the no-connection message and the OK button label. The constructor and onClick
 * defer to the IncrementalChange runtime's _access$dispatch whenever the static $change field is
 * set. access$super gives such a replacement a way to call this object's Object methods.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.R;

import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class EditMediaFormsActivity$2 implements View.OnClickListener {
  public static transient volatile IncrementalChange $change;
  /**
   * Assigned before the $change check in the constructor, so it is set whether or not a
   * replacement runs.
   */
  public final EditMediaFormsActivity this$0;
  public static final long serialVersionUID = 0;

  public EditMediaFormsActivity$2(EditMediaFormsActivity editMediaFormsActivity) {
    IncrementalChange incrementalChange = $change;
    this$0 = editMediaFormsActivity;
    if (incrementalChange != null) {
      Object[] initArgs = Object[].class.cast(incrementalChange._access$dispatch(
              "init$args.([Lais/wallboard/controls/activities/EditMediaFormsActivity$2;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)Ljava/lang/Object;",
              new Object[]{null, editMediaFormsActivity, new Object[0]}));
      Object[] bodyArgs = (Object[]) initArgs[0];
      bodyArgs[0] = this;
      incrementalChange._access$dispatch(
              "init$body.(Lais/wallboard/controls/activities/EditMediaFormsActivity$2;Lais/wallboard/controls/activities/EditMediaFormsActivity;[Ljava/lang/Object;)V",
              bodyArgs);
    }
  }

  public void onClick(View view) {
    IncrementalChange incrementalChange = $change;
    if (incrementalChange != null) {
      incrementalChange._access$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
    } else if (EditMediaFormsActivity.access$100(this$0).haveMobileConnection()) {
      EditMediaFormsActivity.access$200(this$0);
    } else {
      this$0.showAlertDialog(-1, R.string.msg_alert_no_mobile_connection, R.string.button_ok);
    }
  }

  // Calls the Object method picked by the hash of its signature.
  public static Object access$super(EditMediaFormsActivity$2 target, String signature, Object... args) {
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
          // Boxed into an Integer because access$super returns Object; the equals case below is
          // boxed into a Boolean the same way.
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
                  "ais/wallboard/controls/activities/EditMediaFormsActivity$2"));
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * These private helpers are needed because access$super is static and so cannot call super on
   * target. Each one calls Object's own implementation directly.
   */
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
