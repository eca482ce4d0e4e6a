/*
 * Singleton destination for FAQ details.
 */
package app.ui;

public final class FaqDetails extends Destination {

    public static final FaqDetails INSTANCE = new FaqDetails();

    @Override
    public String toString() {
        return "FaqDetails";
    }

    @Override
    public int hashCode() {
        // Constant hash is consistent with equals, which treats every FaqDetails instance as
        // equal.
        return -369765633;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FaqDetails)) {
            return false;
        }

        return true;
    }
}
