package com.android.volley;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantReloadException;

public final class R {
    public static transient volatile IncrementalChange $change;
    public static final long serialVersionUID = 0L;

    public R() {
        this.constructBody();
    }

    R(Object[] args, InstantReloadException exception) {
        this.constructFromArgs(args, exception);
    }

    // Dispatches a call to a superclass method selected by the hash code of its signature.
    public static Object access$super(R instance, String signature, Object... args) {
        try {
            Object result;
            switch (signature.hashCode()) {
                case -2128160755:
                    result = instance.super$toString();
                    break;
                case -1554832987:
                    instance.super$finalize();
                    result = null;
                    break;
                case -1021472056:
                    instance.super$wait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case 201261558:
                    result = instance.super$getClass();
                    break;
                case 1403628309:
                    result = new Integer(instance.super$hashCode());
                    break;
                case 1814730534:
                    result = new Boolean(instance.super$equals(args[0]));
                    break;
                case 2025021518:
                    result = instance.super$clone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "com/android/volley/R"));
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void constructBody() {
        IncrementalChange change = $change;
        if (change != null) {
            Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lcom/android/volley/R;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
            Object[] bodyArgs = (Object[]) initArgs[0];
            this.constructFromArgs(initArgs, (InstantReloadException) null);
            bodyArgs[0] = this;
            change._access$dispatch("init$body.(Lcom/android/volley/R;[Ljava/lang/Object;)V", bodyArgs);
        }
    }

    private void constructFromArgs(Object[] args, InstantReloadException exception) {
        try {
            String signature = (String) args[1];
            int hash = signature.hashCode();
            switch (hash) {
                case -1968665286:
                    break;
                case -980077787:
                    this.constructBody();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, hash, "com/android/volley/R"));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class attr {
        public static transient volatile IncrementalChange $change;
        public static final int animate_changes = 2130771968;
        public static final int default_image = 2130771969;
        public static final int error_image = 2130771971;
        public static final int in_animation = 2130771973;
        public static final int out_animation = 2130771975;
        public static final long serialVersionUID = 0L;

        public attr() {
            this.constructBody();
        }

        attr(Object[] args, InstantReloadException exception) {
            this.constructFromArgs(args, exception);
        }

        public static Object access$super(attr instance, String signature, Object... args) {
            try {
                Object result;
                switch (signature.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 201261558:
                        result = instance.super$getClass();
                        break;
                    case 1403628309:
                        result = new Integer(instance.super$hashCode());
                        break;
                    case 1814730534:
                        result = new Boolean(instance.super$equals(args[0]));
                        break;
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "com/android/volley/R$attr"));
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private void constructBody() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lcom/android/volley/R$attr;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
                Object[] bodyArgs = (Object[]) initArgs[0];
                this.constructFromArgs(initArgs, (InstantReloadException) null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Lcom/android/volley/R$attr;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void constructFromArgs(Object[] args, InstantReloadException exception) {
            try {
                String signature = (String) args[1];
                int hash = signature.hashCode();
                switch (hash) {
                    case -1968665286:
                        break;
                    case -984785346:
                        this.constructBody();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, hash, "com/android/volley/R$attr"));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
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

    public static final class color {
        public static transient volatile IncrementalChange $change;
        public static final int photo_crop_dim_color = 2131492918;
        public static final int photo_crop_highlight_color = 2131492919;
        public static final long serialVersionUID = 0L;
        public static final int solid_black = 2131492934;

        public color() {
            this.constructBody();
        }

        color(Object[] args, InstantReloadException exception) {
            this.constructFromArgs(args, exception);
        }

        public static Object access$super(color instance, String signature, Object... args) {
            try {
                Object result;
                switch (signature.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 201261558:
                        result = instance.super$getClass();
                        break;
                    case 1403628309:
                        result = new Integer(instance.super$hashCode());
                        break;
                    case 1814730534:
                        result = new Boolean(instance.super$equals(args[0]));
                        break;
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "com/android/volley/R$color"));
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private void constructBody() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lcom/android/volley/R$color;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
                Object[] bodyArgs = (Object[]) initArgs[0];
                this.constructFromArgs(initArgs, (InstantReloadException) null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Lcom/android/volley/R$color;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void constructFromArgs(Object[] args, InstantReloadException exception) {
            try {
                String signature = (String) args[1];
                int hash = signature.hashCode();
                switch (hash) {
                    case -1968665286:
                        break;
                    case 1559360228:
                        this.constructBody();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, hash, "com/android/volley/R$color"));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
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

    public static final class dimen {
        public static transient volatile IncrementalChange $change;
        public static final int photo_crop_stroke_width = 2131165261;
        public static final int photo_crop_width = 2131165262;
        public static final int photo_preview_size = 2131165263;
        public static final long serialVersionUID = 0L;

        public dimen() {
            this.constructBody();
        }

        dimen(Object[] args, InstantReloadException exception) {
            this.constructFromArgs(args, exception);
        }

        public static Object access$super(dimen instance, String signature, Object... args) {
            try {
                Object result;
                switch (signature.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 201261558:
                        result = instance.super$getClass();
                        break;
                    case 1403628309:
                        result = new Integer(instance.super$hashCode());
                        break;
                    case 1814730534:
                        result = new Boolean(instance.super$equals(args[0]));
                        break;
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "com/android/volley/R$dimen"));
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private void constructBody() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lcom/android/volley/R$dimen;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
                Object[] bodyArgs = (Object[]) initArgs[0];
                this.constructFromArgs(initArgs, (InstantReloadException) null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Lcom/android/volley/R$dimen;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void constructFromArgs(Object[] args, InstantReloadException exception) {
            try {
                String signature = (String) args[1];
                int hash = signature.hashCode();
                switch (hash) {
                    case -1968665286:
                        break;
                    case -1517503566:
                        this.constructBody();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, hash, "com/android/volley/R$dimen"));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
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

    public static final class string {
        public static transient volatile IncrementalChange $change;
        public static final int auth_failed = 2131099829;
        public static final int generic_error = 2131099830;
        public static final int generic_server_down = 2131099831;
        public static final int generic_server_timeout = 2131099832;
        public static final int no_internet = 2131099833;
        public static final int no_network_connection = 2131099834;
        public static final int parsing_failed = 2131099835;
        public static final long serialVersionUID = 0L;

        public string() {
            this.constructBody();
        }

        string(Object[] args, InstantReloadException exception) {
            this.constructFromArgs(args, exception);
        }

        public static Object access$super(string instance, String signature, Object... args) {
            try {
                Object result;
                switch (signature.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 201261558:
                        result = instance.super$getClass();
                        break;
                    case 1403628309:
                        result = new Integer(instance.super$hashCode());
                        break;
                    case 1814730534:
                        result = new Boolean(instance.super$equals(args[0]));
                        break;
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "com/android/volley/R$string"));
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private void constructBody() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lcom/android/volley/R$string;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
                Object[] bodyArgs = (Object[]) initArgs[0];
                this.constructFromArgs(initArgs, (InstantReloadException) null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Lcom/android/volley/R$string;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void constructFromArgs(Object[] args, InstantReloadException exception) {
            try {
                String signature = (String) args[1];
                int hash = signature.hashCode();
                switch (hash) {
                    case -1968665286:
                        break;
                    case -1720853794:
                        this.constructBody();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, hash, "com/android/volley/R$string"));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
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

    public static final class styleable {
        public static transient volatile IncrementalChange $change;
        public static final int[] AnimateImageView = new int[]{2130771968, 2130771973, 2130771975};
        public static final int AnimateImageView_animate_changes = 0;
        public static final int AnimateImageView_in_animation = 1;
        public static final int AnimateImageView_out_animation = 2;
        public static final int[] NetworkImageView = new int[]{2130771969, 2130771971};
        public static final int NetworkImageView_default_image = 0;
        public static final int NetworkImageView_error_image = 1;
        public static final long serialVersionUID = 0L;

        public styleable() {
            this.constructBody();
        }

        styleable(Object[] args, InstantReloadException exception) {
            this.constructFromArgs(args, exception);
        }

        public static Object access$super(styleable instance, String signature, Object... args) {
            try {
                Object result;
                switch (signature.hashCode()) {
                    case -2128160755:
                        result = instance.super$toString();
                        break;
                    case -1554832987:
                        instance.super$finalize();
                        result = null;
                        break;
                    case -1021472056:
                        instance.super$wait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case 201261558:
                        result = instance.super$getClass();
                        break;
                    case 1403628309:
                        result = new Integer(instance.super$hashCode());
                        break;
                    case 1814730534:
                        result = new Boolean(instance.super$equals(args[0]));
                        break;
                    case 2025021518:
                        result = instance.super$clone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, Integer.valueOf(signature.hashCode()), "com/android/volley/R$styleable"));
                }
                return result;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        private void constructBody() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] initArgs = (Object[]) change._access$dispatch("init$args.([Lcom/android/volley/R$styleable;[Ljava/lang/Object;)Ljava/lang/Object;", null, new Object[0]);
                Object[] bodyArgs = (Object[]) initArgs[0];
                this.constructFromArgs(initArgs, (InstantReloadException) null);
                bodyArgs[0] = this;
                change._access$dispatch("init$body.(Lcom/android/volley/R$styleable;[Ljava/lang/Object;)V", bodyArgs);
            }
        }

        private void constructFromArgs(Object[] args, InstantReloadException exception) {
            try {
                String signature = (String) args[1];
                int hash = signature.hashCode();
                switch (hash) {
                    case -1968665286:
                        break;
                    case 912823564:
                        this.constructBody();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find \'%s\' with hashcode %s in %s", signature, hash, "com/android/volley/R$styleable"));
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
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
