package y3;

/**
 * Stand-in for a provider interface of a Play library's internals, which no registry serves:
 * it yields one value on each call.
 */
public interface d0_2 {
    Object a();
}
