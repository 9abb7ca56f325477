package x4;

/**
 * Stand-in for Firebase Crashlytics, which no registry serves: it holds the collection switch that
 * it was given (d), nothing more.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private boolean collectionEnabled;

    public static a_2 a(m5.a_2 firebase) {
        return INSTANCE;
    }

    public void d(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCollectionEnabled() {
        return collectionEnabled;
    }
}
