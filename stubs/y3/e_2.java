package y3;

/**
 * Stand-in for a tagged logger of a Play library's internals, which no registry serves: it keeps
 * the tag that its owner names.
 */
public final class e_2 {
    private final String tag;

    public e_2(String tag) {
        this.tag = tag;
    }
}
