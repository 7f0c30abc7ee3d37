package fenletro.xtzx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
