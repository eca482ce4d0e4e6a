/*
 * Reads one list element by index, discards it and returns null.
 */
package app.flow;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IndexedListProbe implements Function1 {
    public final List items;

    public IndexedListProbe(List list) {
        this.items = list;
    }

    @Override
    public final Object invoke(Object value) {
        int i = ((Number) value).intValue();
        // An index outside the list makes List.get throw IndexOutOfBoundsException here.
        this.items.get(i);
        return null;
    }
}
