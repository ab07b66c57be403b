/*
 * A dialog button listener with no action of its own. onClick only forwards to $change when that
 * static is set, so clicking this button does nothing locally. Construction stores the enclosing
 * $7 instance either way. The same two-case constructor switch and the same seven-way access$super
 * dispatch as the other listeners support the forwarding path.
 */
package ais.wallboard.controls.fragments;

import android.content.DialogInterface;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

/**
 * Dialog click listener that takes no action
 */
public class SelectingMediaGalleryFragment$7$1 implements DialogInterface.OnClickListener {
    /**
     * Read once per call; while null, onClick is a no-op.
     */
    public static transient volatile IncrementalChange $change;
    public static final long serialVersionUID = 0L;
    /**
     * Enclosing $7 instance, final, assigned in both constructors.
     */
    public final SelectingMediaGalleryFragment$7 this$1;

    public SelectingMediaGalleryFragment$7$1(SelectingMediaGalleryFragment$7 outer) {
        IncrementalChange change = $change;
        this.this$1 = outer;
        if (change != null) {
            // The null first slot stands in for an instance that is not ready; element 0 of the
            // reply holds the locals passed to init$body.
            Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$1;Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{null, outer, new Object[0]});
            Object[] locals = (Object[]) initArgs[0];
            // this fills the placeholder slot before init$body runs.
            locals[0] = this;
            change._access$dispatch("init$body.(Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$1;Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7;[Ljava/lang/Object;)V", locals);
        }
    }

    // Instant Run constructor, picks the constructor to run from the signature in os[1]
    SelectingMediaGalleryFragment$7$1(Object[] os, InstantReloadException e) {
        // It remains null for the first accepted signature, which still satisfies the single
        // assignment of the final field.
        SelectingMediaGalleryFragment$7 outer = null;
        try {
            String signature = (String) os[1];
            // Only the second accepted hash reads os[2]; an unknown signature throws
            // InstantReloadException with the string, its hash and this class name.
            switch (signature.hashCode()) {
                case -1968665286:
                    break;
                case -495866653:
                    outer = (SelectingMediaGalleryFragment$7) os[2];
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "ais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$1"));
            }
        } catch (Throwable undeclared$) {
            // Checked exceptions pass through unwrapped via rethrow$.
            throw rethrow$(undeclared$);
        }
        this.this$1 = outer;
    }

    /**
     * Each of the seven hashes calls one Object method on target; wait and finalize return null,
     * and hashCode and equals results are boxed.
     */
    public static Object access$super(SelectingMediaGalleryFragment$7$1 target, String signature, Object... args) {
        try {
            switch (signature.hashCode()) {
                case -2128160755:
                    return target.super$toString();
                case -1554832987:
                    target.super$finalize();
                    return null;
                case -1021472056:
                    // args[0] may be any Number and is converted to a long.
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
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "ais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$1"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Because T is erased, the cast does nothing at run time, and declaring a return type lets
     * call sites use throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // With change null, the method falls through and returns without effect.
        IncrementalChange change = $change;
        if (change != null) {
            // No return is needed after forwarding, because nothing follows in the local body.
            change._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(which)});
        }
    }

    /**
     * These helpers call Object's versions directly so access$super can reach them.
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
