/*
 * Feedback event carrying an AlertKind. Its toString, hashCode and equals are value-style and
 * based solely on that one field.
 */
package app.support;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ticketdetail.components.AlertKind;

public final class ShowFeedback extends FeedbackEvent {
    public final AlertKind feedbackType;

    public ShowFeedback(@NotNull AlertKind alertKind) {
        this.feedbackType = alertKind;
    }

    @Override // java.lang.Object
    @NotNull
    public final String toString() {
        return "ShowFeedback(feedbackType=" + this.feedbackType + ")";
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.feedbackType.hashCode();
    }

    @Override // java.lang.Object
    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowFeedback)) {
            return false;
        }
        ShowFeedback showFeedback = (ShowFeedback) other;
        // The field is compared with ==, so two events are equal only when they hold the very same
        // AlertKind reference.
        return this.feedbackType == showFeedback.feedbackType;
    }
}
