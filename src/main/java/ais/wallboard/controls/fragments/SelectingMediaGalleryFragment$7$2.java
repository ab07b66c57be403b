/*
 * Confirms a batch upload of the items checked in the gallery. onClick gathers the checked items
 * from access$400, an upload quality and a session id from the host activity's shared preferences,
 * and a SelectingGalleryBatchCallback built from the fragment and two of its values. It hands all
 * of these to WallboardServiceManager.startBatchUploadService. It then shows a long toast and
 * finishes the action mode captured at construction. As in the other listeners, a non-null $change
 * takes over each call.
 */
package ais.wallboard.controls.fragments;

import ais.wallboard.R;
import ais.wallboard.controls.activities.WallboardActivity;
import ais.wallboard.controls.services.SelectingGalleryBatchCallback;
import ais.wallboard.controls.services.WallboardServiceManager;
import ais.wallboard.utility.setting.SettingHelper;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.Toast;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

/**
 * Dialog click handler for uploading action
 */
public class SelectingMediaGalleryFragment$7$2 implements DialogInterface.OnClickListener {
    /**
     * Shared static; when non-null, onClick forwards to it instead of uploading.
     */
    public static transient volatile IncrementalChange $change;
    public static final long serialVersionUID = 0L;
    public final SelectingMediaGalleryFragment$7 this$1;
    /**
     * Action mode captured at construction and finished after the upload starts.
     */
    public final ActionMode val$mode;

    public SelectingMediaGalleryFragment$7$2(SelectingMediaGalleryFragment$7 outer, ActionMode mode) {
        IncrementalChange change = $change;
        this.this$1 = outer;
        this.val$mode = mode;
        if (change != null) {
            // The null first slot stands in for an instance that is not ready; the returned
            // element 0 is the locals array for init$body.
            Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$2;Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7;Landroid/view/ActionMode;[Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{null, outer, mode, new Object[0]});
            Object[] locals = (Object[]) initArgs[0];
            locals[0] = this;
            change._access$dispatch("init$body.(Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$2;Lais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7;Landroid/view/ActionMode;[Ljava/lang/Object;)V", locals);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        IncrementalChange change = $change;
        if (change != null) {
            change._access$dispatch("onClick.(Landroid/content/DialogInterface;I)V", new Object[]{this, dialogInterface, new Integer(which)});
            // The return stops the upload from also running locally after the forwarded call.
            return;
        }
        // The host activity must be a WallboardActivity, or the casts throw ClassCastException.
        // The stored quality must parse as an int: "80" gives 80, while a non-numeric or null
        // value makes Integer.parseInt throw before the service starts.
        WallboardServiceManager.startBatchUploadService(this.this$1.fragment.getActivity(), SelectingMediaGalleryFragment.access$400(this.this$1.fragment).getCheckedItems(), Integer.parseInt(((WallboardActivity) this.this$1.fragment.getActivity()).loadSharedPreference(SettingHelper.UPLOAD_QUALITY)), ((WallboardActivity) this.this$1.fragment.getActivity()).loadSharedPreference(SettingHelper.SESSION_ID), new SelectingGalleryBatchCallback(this.this$1.fragment, SelectingMediaGalleryFragment.access$700(this.this$1.fragment), SelectingMediaGalleryFragment.access$900(this.this$1.fragment)));
        // The toast appears right after the service is asked to start, not after the upload ends.
        Toast.makeText(this.this$1.fragment.getActivity(), R.string.msg_waiting_upload, Toast.LENGTH_LONG).show();
        // Finishing the mode ends batch selection once the upload has been handed off.
        this.val$mode.finish();
    }

    // Instant Run constructor, picks the constructor to run from the signature in os[1]
    SelectingMediaGalleryFragment$7$2(Object[] os, InstantReloadException e) {
        SelectingMediaGalleryFragment$7 outer = null;
        // Both captures stay null for the first accepted signature; the final fields are still
        // assigned once below.
        ActionMode mode = null;
        try {
            String signature = (String) os[1];
            // The second accepted hash takes outer from os[2] and mode from os[3]; an unknown
            // signature throws InstantReloadException with its hash and this class name.
            switch (signature.hashCode()) {
                case -1968665286:
                    break;
                case 1015151386:
                    outer = (SelectingMediaGalleryFragment$7) os[2];
                    mode = (ActionMode) os[3];
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "ais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$2"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
        this.this$1 = outer;
        this.val$mode = mode;
    }

    /**
     * Seven signature hashes route to Object's methods on target; void calls return null and
     * primitives are boxed.
     */
    public static Object access$super(SelectingMediaGalleryFragment$7$2 target, String signature, Object... args) {
        try {
            switch (signature.hashCode()) {
                case -2128160755:
                    return target.super$toString();
                case -1554832987:
                    target.super$finalize();
                    return null;
                case -1021472056:
                    // args[0] is read as any Number and narrowed to a long timeout.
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
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "ais/wallboard/controls/fragments/SelectingMediaGalleryFragment$7$2"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The erased cast lets any Throwable escape unchanged, and the return type allows throw
     * rethrow$(...) at call sites.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each helper reaches Object's implementation directly, skipping overrides, for access$super.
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
