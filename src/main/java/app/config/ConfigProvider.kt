/*
 * Builds the preferences repository and SDK configuration from the host context. The repository is
 * backed by a preferences DataStore and by the Json set up in JsonConfig.
 */
package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.prefs.PreferencesRepository
import app.prefs.SdkConfig

class ConfigProvider(
    context: Context,
    appVersion: String,
    version: Int,
    jsonConfig: JsonConfig
) {
    /**
     * The delegate creates the DataStore on first access and reuses it on later accesses through
     * the same delegate.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "zalrerio-data-store-2")

    @JvmField val sdkConfig:SdkConfig
    @JvmField val repository:PreferencesRepository
    init{
        // The repository reads and writes through this DataStore file and decodes with the lenient
        // Json from jsonConfig.
        repository= PreferencesRepository(dataStore = context.dataStore, json = jsonConfig.json, context = context)
        sdkConfig=SdkConfig(version, appVersion, context)
    }
}
