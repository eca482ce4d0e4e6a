/*
 * Looks up a list element by integer index and returns what the transform makes of it.
 */
package app.transform;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IndexedMapper implements Function1 {
    public final Function1 transform;
    public final List items;

    public IndexedMapper(Function1 function1, List list) {
        this.transform = function1;
        this.items = list;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-Number argument fails this cast with ClassCastException.
        int i = ((Number) value).intValue();
        return this.transform.invoke(this.items.get(i));
    }
}
