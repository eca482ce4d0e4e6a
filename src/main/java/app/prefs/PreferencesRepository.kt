package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.zalrerio.sdk.internal.local.model.BrandingDataStoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Holds the DataStore keys and the JSON setup shared by the collectors and editors in this
 * package.
 */
class PreferencesRepository(val dataStore: DataStore<Preferences>, val json: Json, val context: Context) {

    suspend fun saveBranding(model: BrandingDataStoreModel) {
        // Only the encoding runs on the IO dispatcher. The single edit then replaces any earlier
        // theme string.
        val jsonStr = withContext(Dispatchers.IO) {
            json.encodeToString(BrandingDataStoreModel.serializer(), model)
        }
        dataStore.edit { prefs -> prefs[brandingThemeKey] = jsonStr }
    }

    /**
     * These names are the keys written to disk. Renaming one leaves values saved under the old
     * name unread.
     */
    val customerUlidKey = PreferencesKeys.stringKey("customer_ulid")
    val brandingThemeKey = PreferencesKeys.stringKey("brandingTheme")
    val deviceTokenKey = PreferencesKeys.stringKey("deviceToken")
    val originalIdKey = PreferencesKeys.stringKey("originalId")
    val isLoggedInKey = PreferencesKeys.booleanKey("isLoggedIn")
    val licenseKey = PreferencesKeys.booleanKey("license")

}
