/*
 * Handles a long press on a gallery item by putting the screen into batch selection. The handler
 * sets the shared static SelectingMediaActivity.mActionMode to BATCH, force-checks the pressed
 * position on the object from access$400, and starts an action mode through access$100 with the
 * callback from access$500. The constructor and onItemLongClick first read the static $change.
 * When it is set, onItemLongClick forwards its call to it with a signature string and boxed
 * arguments and skips the local body. access$super and the private super$ helpers let that
 * forwarding path reach Object's own methods by signature hash.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.controls.activities.GalleryActivity;
import ais.wallboard.controls.activities.SelectingMediaActivity;

import android.view.View;
import android.widget.AdapterView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

/**
 * Long click listener that switches the gallery into batch selection mode
 */
public class SelectingMediaGalleryFragment$6 implements AdapterView.OnItemLongClickListener {
    /**
     * Shared by every instance and read once per call into a local; null means the local body
     * runs.
     */
    public static transient volatile IncrementalChange $change;
    public static final long serialVersionUID = 0L;
    /**
     * Enclosing fragment, final and therefore assigned exactly once in each constructor.
     */
    public final SelectingMediaGalleryFragment this$0;

    public SelectingMediaGalleryFragment$6(SelectingMediaGalleryFragment fragment) {
        IncrementalChange change = $change;
        this.this$0 = fragment;
        if (change != null) {
            // The first slot is null because the instance is not ready yet; the returned array's
            // first element is the locals array that init$body receives.
            Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$6;Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{null, fragment, new Object[0]});
            Object[] locals = (Object[]) initArgs[0];
            // The placeholder slot is replaced with this instance before init$body runs on it.
            locals[0] = this;
            change._access$dispatch("init$body.(Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$6;Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment;[Ljava/lang/Object;)V", locals);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        IncrementalChange change = $change;
        if (change != null) {
            // position and id are boxed for the Object[] call and the Boolean reply is unboxed as
            // this method's result.
            return ((Boolean) change._access$dispatch("onItemLongClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)Z", new Object[]{this, adapterView, view, new Integer(position), new Long(id)})).booleanValue();
        }
        // The mode is set before the calls below, so code that reads the static during them
        // already sees BATCH.
        SelectingMediaActivity.mActionMode = GalleryActivity.GALLERY_MODES.BATCH;
        // The pressed item starts out selected, so the batch begins with one checked entry.
        SelectingMediaGalleryFragment.access$400(this.this$0).forceChecked(position);
        // access$100 is called twice: once as the receiver of startActionMode and once as the
        // argument to access$500.
        SelectingMediaGalleryFragment.access$100(this.this$0).startActionMode(SelectingMediaGalleryFragment.access$500(this.this$0, SelectingMediaGalleryFragment.access$100(this.this$0)));
        // Returning true marks the long press as consumed.
        return true;
    }

    // Instant Run constructor, picks the constructor to run from the signature in os[1]
    SelectingMediaGalleryFragment$6(Object[] os, InstantReloadException e) {
        // It stays null for the first recognized signature; because the field is final, it is
        // still assigned once after the switch.
        SelectingMediaGalleryFragment fragment = null;
        try {
            String signature = (String) os[1];
            // Two signature hashes are accepted, and only the second reads os[2]; any other
            // signature throws InstantReloadException naming the string, its hash and this class.
            switch (signature.hashCode()) {
                case -1968665286:
                    break;
                case -557004152:
                    fragment = (SelectingMediaGalleryFragment) os[2];
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "ais/wallboard/controls/fragments/SelectingMediaGalleryFragment$6"));
            }
        } catch (Throwable undeclared$) {
            // Any Throwable, checked or not, leaves unchanged.
            throw rethrow$(undeclared$);
        }
        this.this$0 = fragment;
    }

    /**
     * Maps a signature hash to one of seven Object methods called on target; void ones return null
     * and primitive results are boxed.
     */
    public static Object access$super(SelectingMediaGalleryFragment$6 target, String signature, Object... args) {
        try {
            switch (signature.hashCode()) {
                case -2128160755:
                    return target.super$toString();
                case -1554832987:
                    target.super$finalize();
                    return null;
                case -1021472056:
                    // Any Number is accepted and narrowed to a long timeout.
                    target.super$wait(((Number) args[0]).longValue());
                    return null;
                case 201261558:
                    return target.super$getClass();
                case 1403628309:
                    return Integer.valueOf(target.super$hashCode());
                case 1814730534:
                    return Boolean.valueOf(target.super$equals(args[0]));
                case 2025021518:
                    return target.super$clone();
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "ais/wallboard/controls/fragments/SelectingMediaGalleryFragment$6"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is erased, so the cast never fails and the original throwable propagates; the
     * RuntimeException return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each super$ helper calls Object's implementation directly, bypassing any override, for
     * access$super.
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
