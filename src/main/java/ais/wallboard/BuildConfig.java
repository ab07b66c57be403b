package ais.wallboard;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final long serialVersionUID = 0L;//fd-generated field
  public static transient volatile IncrementalChange $change;//fd-generated field
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "ais.wallboard";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "5.0.2";

  public BuildConfig() {
    init$0();
  }

  BuildConfig ( Object[] args, InstantReloadException $ir ) {
    init$1(args,$ir);
  }

  // Routes calls from patched code to the Object implementations.
  public static Object access$super(BuildConfig config, String name, Object... args) {
    try {
      Object result;
      switch (name.hashCode()) {
        case -2128160755:
          result = config.super$toString();
          break;
        case -1554832987:
          config.super$finalize();
          result = null;
          break;
        case -1021472056:
          config.super$wait(((Number) args[0]).longValue());
          result = null;
          break;
        case 201261558:
          result = config.super$getClass();
          break;
        case 1403628309:
          result = new Integer(config.super$hashCode());
          break;
        case 1814730534:
          result = new Boolean(config.super$equals(args[0]));
          break;
        case 2025021518:
          result = config.super$clone();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, name.hashCode(), "ais/wallboard/BuildConfig"));
      }
      return result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private void init$0() {
    IncrementalChange $local$change = $change;
    if ($local$change != null) {
      Object $o$0[] = (Object[]) $local$change._access$dispatch("init$args.([Lais/wallboard/BuildConfig;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
      Object [] $p$0 = (Object[]) $o$0[0];
      init$1($o$0,(InstantReloadException)null);
      $p$0[0] = this;
      $local$change._access$dispatch("init$body.(Lais/wallboard/BuildConfig;[Ljava/lang/Object;)V", $p$0);
    } else {
    }
  }

  private void init$1(Object[] args, InstantReloadException $ir) {
    try {
      String hash = (String) args[1];
      switch (hash.hashCode()) {
        case -1968665286:
          break;
        case 1834619712:
          init$0();
          break;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", hash, hash.hashCode(), "ais/wallboard/BuildConfig"));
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
