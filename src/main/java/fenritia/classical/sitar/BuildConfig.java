package fenritia.classical.sitar;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
