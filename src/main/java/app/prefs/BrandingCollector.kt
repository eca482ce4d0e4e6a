/*
 * Turns each DataStore Preferences snapshot into a decoded BrandingDataStoreModel for the
 * downstream collector. It takes the stored theme string, or reads one through DefaultThemeReader
 * when the key is absent, then decodes it from JSON on the IO dispatcher.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import com.zalrerio.sdk.internal.local.model.BrandingDataStoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class BrandingCollector(
    private val downstream: FlowCollector<BrandingDataStoreModel?>,
    private val store: PreferencesRepository
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val raw = value[store.brandingThemeKey]
            ?: withContext(Dispatchers.IO) { DefaultThemeReader(store).invoke() }
        val emitVal = withContext(Dispatchers.IO) {
            try {
                store.json.decodeFromString(
                    BrandingDataStoreModel.serializer(), raw
                )
            } catch (e: Exception) {
                null
            }
        }
        downstream.emit(emitVal)
    }
}
