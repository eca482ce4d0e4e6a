/*
 * Checks that its argument is a String, forwards it to the delegate and returns Unit.
 */
package app.flow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StringConsumer implements Function1 {
    public final Function1 delegate;

    public StringConsumer(Function1 function1) {
        this.delegate = function1;
    }

    @Override
    public final Object invoke(Object value) {
        ((String) value).getClass();
        // Null or non-String input throws before the delegate runs.
        this.delegate.invoke(value);
        return Unit.INSTANCE;
    }
}
