package app.chat

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only `true` values to [collector]. */
internal class FlowCollectorWrapper(val collector: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {
    /**
     * False values are dropped. Each true is forwarded, including repeats.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            collector.emit(value)
        }
    }
}
