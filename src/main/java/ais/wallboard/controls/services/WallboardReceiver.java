/*
 * WallboardReceiver has no behavior of its own; it only carries the hooks that let an
 * IncrementalChange object stand in for its constructor and reach its inherited Object methods.
 * When the static $change is null, constructing it does nothing extra. When $change is set, init$0
 * first asks the change object for an argument array. It then lets init$1 pick a path from that
 * array, and finally hands the finished instance to the change object's body step. access$super is
 * the reverse door: it lets outside code run this class's superclass versions of the Object
 * methods on a given instance.
 */
package ais.wallboard.controls.services;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public class WallboardReceiver {
    /**
     * Each routed method copies this into a local first, so one call keeps using the same object
     * even if another thread reassigns the field meanwhile. Volatile makes a value set on another
     * thread visible, and transient keeps it out of serialized state.
     */
    public transient static volatile IncrementalChange $change = null;
    public static final long serialVersionUID = 0;

    /**
     * With $change null, init$0 returns at once and the object is plain.
     */
    public WallboardReceiver() {
        init$0();
    }

    /**
     * Goes straight to init$1 with an argument array whose slot 1 holds the name that selects the
     * path; the exception parameter is never read.
     */
    WallboardReceiver(Object[] args, InstantReloadException exception) {
        init$1(args, exception);
    }

    /**
     * Chooses a super$ helper by name.hashCode(), and any hash not listed throws
     * InstantReloadException carrying the name, its hash and this class's path. The wait case
     * needs args[0] to be a Number and reads it as a long timeout. The int and boolean results are
     * boxed because the return type is Object.
     */
    public static Object access$super(WallboardReceiver receiver, String name, Object... args) {
        try {
            Object result;
            switch (name.hashCode()) {
                case -2128160755:
                    result = receiver.super$toString();
                    break;
                case -1554832987:
                    receiver.super$finalize();
                    result = null;
                    break;
                case -1021472056:
                    receiver.super$wait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case 201261558:
                    result = receiver.super$getClass();
                    break;
                case 1403628309:
                    {
                        int hashCode = receiver.super$hashCode();
                        result = new Integer(hashCode);
                        break;
                    }
                case 1814730534:
                    {
                        boolean equals = receiver.super$equals(args[0]);
                        result = new Boolean(equals);
                        break;
                    }
                case 2025021518:
                    result = receiver.super$clone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "ais/wallboard/controls/services/WallboardReceiver"));
            }
            return result;
        } catch (Throwable undeclared) {
            // Also catches the InstantReloadException thrown by the default case; rethrow$ sends
            // it, and any checked exception from finalize, wait or clone, out unchanged.
            throw rethrow$(undeclared);
        }
    }

    private void init$0() {
        IncrementalChange change = $change;
        if (change != null) {
            // The returned array carries a nested Object[] in slot 0, used later as the body
            // arguments, and a selector name in slot 1 for init$1.
            Object[] args = (Object[]) change._access$dispatch("init$args.([Lais/wallboard/controls/services/WallboardReceiver;[Ljava/lang/Object;)Ljava/lang/Object;",
                    null, new Object[0]);
            Object[] bodyArgs = (Object[]) args[0];
            // Has to run before the body dispatch; null is passed for the exception because init$1
            // does not read it.
            init$1(args, null);
            // Slot 0 is overwritten with this, so the body step receives the instance being built.
            bodyArgs[0] = this;
            change._access$dispatch("init$body.(Lais/wallboard/controls/services/WallboardReceiver;[Ljava/lang/Object;)V",
                    bodyArgs);
        }
    }

    /**
     * One recognized hash returns with no further work, the other runs init$0; any other name
     * throws InstantReloadException through rethrow$.
     */
    private void init$1(Object[] args, InstantReloadException exception) {
        try {
            String name = (String) args[1];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 1907231843:
                    init$0();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "ais/wallboard/controls/services/WallboardReceiver"));
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable without requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at run time, so checked and unchecked throwables alike leave as
        // themselves; the RuntimeException return type only lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }

    /**
     * These private bridges exist because a static method such as access$super cannot write
     * super.x() itself; each one simply calls Object's implementation on this instance.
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
