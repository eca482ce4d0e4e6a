/*
 * Stand-in for ulid.ULID (the ULID library the SDK names is not served here): randomULID() hands
 * on to the served io.azam.ulidj library.
 */
package ulid;

public final class ULID {
    private ULID() {
    }

    /** A new random ULID (26 Crockford base32 characters, time-ordered). */
    public static String randomULID() {
        return io.azam.ulidj.ULID.random();
    }
}
