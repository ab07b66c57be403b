/*
 * Handles a dialog button click by ending the stored session and sending the user to the device's
 * home screen, acting on the OutsideImportMedia activity it was built with. With no
 * IncrementalChange patch installed, a click passes a message to the activity's access$000 helper,
 * removes the session id preference, passes a second message and starts the home intent. With a
 * patch installed the click is forwarded to the patch instead. The constructors and access$super
 * follow the same hash-keyed dispatch as the app's other patchable classes.
 */
package ais.wallboard.controls.activities;

import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class OutsideImportMedia$1 implements DialogInterface.OnClickListener {
  public static final long serialVersionUID = 0L;//fd-generated field
  public static transient volatile IncrementalChange $change;//fd-generated field
  /**
   * The activity the click acts on; onClick uses it with no null check, so the constructor
   * argument must not be null.
   */
  public OutsideImportMedia outsideImportMedia;

  public OutsideImportMedia$1(OutsideImportMedia outsideImportMedia) {
    init$0(outsideImportMedia);
  }

  private void init$0(OutsideImportMedia outsideImportMedia) {
    IncrementalChange $local$change = $change;
    // Assigned before the patch check, so the field is set whether or not construction is then
    // handed to the patch.
    this.outsideImportMedia = outsideImportMedia;
    if ($local$change != null) {
      Object $o$0[] = (Object[]) $local$change._access$dispatch("init$args.([Lais/wallboard/controls/activities/OutsideImportMedia$1;Lais/wallboard/controls/activities/OutsideImportMedia;[Ljava/lang/Object;)Ljava/lang/Object;", null, outsideImportMedia, new Object[0]);
      Object [] $p$0 = (Object[]) $o$0[0];
      init$1($o$0,(InstantReloadException)null);
      $p$0[0] = this;
      $local$change._access$dispatch("init$body.(Lais/wallboard/controls/activities/OutsideImportMedia$1;Lais/wallboard/controls/activities/OutsideImportMedia;[Ljava/lang/Object;)V", $p$0);
    } else {
    }
  }

  @Override public void onClick (DialogInterface dialogInterface, int i) {
    IncrementalChange $local$change = $change;
    if ($local$change != null) {
      // The button index i is boxed to Integer for the patch, and the local body below is skipped
      // entirely.
      $local$change._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", this, dialogInterface, new Integer(i));
    } else {
      OutsideImportMedia.access$000(outsideImportMedia, "onClick exit program");

      // The key named by SettingHelper.SESSION_ID is removed between the two messages, so the
      // logout message always follows the removal.
      outsideImportMedia.removeSharedPreference(SettingHelper.SESSION_ID);
      OutsideImportMedia.access$000(outsideImportMedia, "logout");
      // ACTION_MAIN with CATEGORY_HOME resolves to the device's home screen;
      // FLAG_ACTIVITY_CLEAR_TOP asks the system to drop activities above an existing instance of
      // that target.
      Intent homeIntent = new Intent(Intent.ACTION_MAIN);
      homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      homeIntent.addCategory(Intent.CATEGORY_HOME);
      outsideImportMedia.startActivity(homeIntent);
    }
  }

  OutsideImportMedia$1 ( Object[] args, InstantReloadException $ir ) {
    init$1(args,$ir);
  }

  private void init$1(Object[] args, InstantReloadException $ir) {
    try {
      String hash = (String) args[1];
      // The matching hash passes args[2] to init$0 as the activity; a hash other than the two
      // listed throws InstantReloadException naming this class.
      switch (hash.hashCode()) {
        case -1968665286:
          break;
        case 959161795:
          init$0((OutsideImportMedia)args[2]);
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", hash, hash.hashCode(), "ais/wallboard/controls/activities/OutsideImportMedia$1"));
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Routes calls from patched code to the Object implementations.
  public static Object access$super(OutsideImportMedia$1 listener, String name, Object... args) {
    try {
      Object result;
      // Bridges to Object's methods by hash in the same way as the other classes, with void calls
      // returning null and primitives boxed.
      switch (name.hashCode()) {
        case -2128160755:
          result = listener.super$toString();
          break;
        case -1554832987:
          listener.super$finalize();
          result = null;
          break;
        case -1021472056:
          listener.super$wait(((Number) args[0]).longValue());
          result = null;
          break;
        case 201261558:
          result = listener.super$getClass();
          break;
        case 1403628309:
          result = new Integer(listener.super$hashCode());
          break;
        case 1814730534:
          result = new Boolean(listener.super$equals(args[0]));
          break;
        case 2025021518:
          result = listener.super$clone();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "ais/wallboard/controls/activities/OutsideImportMedia$1"));
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Rethrows any throwable without declaring it.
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
