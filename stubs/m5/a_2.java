package m5;

/**
 * Stand-in for the Firebase entry point, which no registry serves: the one instance that the
 * analytics and crash reporting stand-ins are reached through.
 */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
