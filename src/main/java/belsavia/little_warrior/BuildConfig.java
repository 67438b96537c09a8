package belsavia.little_warrior;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
