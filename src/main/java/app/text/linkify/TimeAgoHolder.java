/*
 * Exposes one shared TimeAgoCompanion instance through the static Companion field.
 */
package app.text.linkify;

import org.jetbrains.annotations.NotNull;

public abstract class TimeAgoHolder {

    @NotNull
    public static final TimeAgoCompanion Companion = new TimeAgoCompanion();
}
