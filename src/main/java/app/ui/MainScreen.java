/*
 * Singleton destination for the main screen, whose string form is "Main".
 */
package app.ui;

public final class MainScreen extends Destination {

    public static final MainScreen INSTANCE = new MainScreen();

    @Override
    public String toString() {
        return "Main";
    }

    @Override
    public int hashCode() {
        // Constant, since equals counts every MainScreen instance as equal.
        return -644702036;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MainScreen)) {
            return false;
        }

        return true;
    }
}
