package app.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ValueCollector(
    private val downstream: FlowCollector<String?>,
    private val settings: SettingsStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        downstream.emit(value[settings.valueKey])
}
