/*
 * Holds the app's custom permission name as a constant inside a nested class, and gives both the
 * outer and the nested class the hooks that an IncrementalChange patch uses to take over their
 * behaviour. Each constructor reads the volatile $change field; when it is null nothing else runs,
 * otherwise construction is handed to the patch in two dispatch calls. The patch reaches Object's
 * own methods through access$super, which picks a private super$ bridge by the hash of the
 * requested name. The array-taking constructor routes to init$1, which picks a body by the hash in
 * args[1].
 */
package ais.wallboard;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public final class Manifest {
  public static final long serialVersionUID = 0L;//fd-generated field
  /**
   * Stays null until a patch is installed; each constructor copies it once into a local, so both
   * dispatch calls go to the same patch even if the field changes meanwhile.
   */
  public static transient volatile IncrementalChange $change;//fd-generated field

  public static final class permission {
    public static final long serialVersionUID = 0L;//fd-generated field
    public static transient volatile IncrementalChange $change;//fd-generated field
    /**
     * A compile-time constant string, so Java copies its value into any class that uses it instead
     * of reading this field at run time.
     */
    public static final String C2D_MESSAGE = "ais.wallboard.permission.C2D_MESSAGE";

    public permission() {
      init$0();
    }

    permission ( Object[] args, InstantReloadException $ir ) {
      init$1(args,$ir);
    }

    // Routes calls from patched code to the Object implementations.
    public static Object access$super(permission permission, String name, Object... args) {
      try {
        Object result;
        // Only the hash of the name is compared, not the name itself; an unmatched hash ends in
        // InstantReloadException carrying the name, its hash and the class path.
        switch (name.hashCode()) {
          case -2128160755:
            result = permission.super$toString();
            break;
          case -1554832987:
            permission.super$finalize();
            result = null;
            break;
          case -1021472056:
            // The timeout arrives boxed in args[0]; any Number subtype is accepted and narrowed
            // with longValue.
            permission.super$wait(((Number) args[0]).longValue());
            result = null;
            break;
          case 201261558:
            result = permission.super$getClass();
            break;
          case 1403628309:
            // Primitive results are boxed because the method returns Object, and the void bridges
            // yield null.
            result = new Integer(permission.super$hashCode());
            break;
          case 1814730534:
            result = new Boolean(permission.super$equals(args[0]));
            break;
          case 2025021518:
            result = permission.super$clone();
            break;
          default:
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "ais/wallboard/Manifest$permission"));
        }
        return result;
      } catch (Throwable undeclared$) {
        // Every throwable, checked or not, leaves unchanged through rethrow$, including the
        // InstantReloadException from the default branch.
        throw rethrow$(undeclared$);
      }
    }

    private void init$0() {
      IncrementalChange $local$change = $change;
      // With no patch installed the constructor does nothing beyond Object's constructor.
      if ($local$change != null) {
        // The first dispatch asks the patch for the argument array: element 0 is itself an array
        // that later receives this, and element 1 is read by init$1 as the hash naming the
        // constructor body.
        Object $o$0[] = (Object[]) $local$change._access$dispatch("init$args.([Lais/wallboard/Manifest$permission;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
        Object [] $p$0 = (Object[]) $o$0[0];
        init$1($o$0,(InstantReloadException)null);
        // this is stored only after init$1 has run, and the second dispatch then runs the patched
        // constructor body with that array.
        $p$0[0] = this;
        $local$change._access$dispatch("init$body.(Lais/wallboard/Manifest$permission;[Ljava/lang/Object;)V", $p$0);
      } else {
      }
    }

    private void init$1(Object[] args, InstantReloadException $ir) {
      try {
        String hash = (String) args[1];
        // One hash means nothing more to do; the other reruns init$0, which checks $change again.
        switch (hash.hashCode()) {
          case -1968665286:
            break;
          case 1640864852:
            init$0();
            break;
          default:
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", hash, hash.hashCode(), "ais/wallboard/Manifest$permission"));
        }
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
  /**
   * Same two-step construction as the nested class, but with the outer class's own type
   * descriptors in both dispatch strings.
   */
  public Manifest() {
    init$0();
  }

  Manifest ( Object[] args, InstantReloadException $ir ) {
    init$1(args,$ir);
  }

  // Routes calls from patched code to the Object implementations.
  public static Object access$super(Manifest manifest, String name, Object... args) {
    try {
      Object result;
      switch (name.hashCode()) {
        case -2128160755:
          result = manifest.super$toString();
          break;
        case -1554832987:
          manifest.super$finalize();
          result = null;
          break;
        case -1021472056:
          manifest.super$wait(((Number) args[0]).longValue());
          result = null;
          break;
        case 201261558:
          result = manifest.super$getClass();
          break;
        case 1403628309:
          result = new Integer(manifest.super$hashCode());
          break;
        case 1814730534:
          result = new Boolean(manifest.super$equals(args[0]));
          break;
        case 2025021518:
          result = manifest.super$clone();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "ais/wallboard/Manifest"));
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void init$0() {
    IncrementalChange $local$change = $change;
    if ($local$change != null) {
      Object $o$0[] = (Object[]) $local$change._access$dispatch("init$args.([Lais/wallboard/Manifest;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
      Object [] $p$0 = (Object[]) $o$0[0];
      init$1($o$0,(InstantReloadException)null);
      $p$0[0] = this;
      $local$change._access$dispatch("init$body.(Lais/wallboard/Manifest;[Ljava/lang/Object;)V", $p$0);
    } else {
    }
  }

  private void init$1(Object[] args, InstantReloadException $ir) {
    try {
      String hash = (String) args[1];
      switch (hash.hashCode()) {
        case -1968665286:
          break;
        // This hash, unlike the nested class's, selects init$0 for the outer class; any value
        // other than the two listed throws.
        case -748595091:
          init$0();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", hash, hash.hashCode(), "ais/wallboard/Manifest"));
      }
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
