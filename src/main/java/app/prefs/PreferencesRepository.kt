/*
 * Keeps the app's preferences in one DataStore: branding JSON, device token, originalId, and
 * logged-in and license flags. Reads are flows built over dataStore.data, and writes go through
 * dataStore.edit, mostly with small editor objects. Collectors and editors receive this repository
 * to reach the shared keys, and DefaultThemeReader uses its context, so these fields are public.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.zalrerio.sdk.internal.local.model.BrandingDataStoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class PreferencesRepository(val dataStore: DataStore<Preferences>, val json: Json, val context: Context) {

    suspend fun saveBranding(model: BrandingDataStoreModel) {
        // Serialization runs on Dispatchers.IO; only the finished JSON string is written, in a
        // single edit.
        val jsonStr = withContext(Dispatchers.IO) {
            json.encodeToString(BrandingDataStoreModel.serializer(), model)
        }
        dataStore.edit { prefs -> prefs[brandingThemeKey] = jsonStr }
    }

    /** Stored theme, else the bundled default; null when it does not decode. */
    fun getBranding(): Flow<BrandingDataStoreModel?> = BrandingFlow(dataStore.data, this)

    /**
     * These flows all wrap the same dataStore.data, so an edit through any method here can make
     * them emit again.
     */
    val isCustomerInitialized: Flow<Boolean> = LoggedInFlow(dataStore.data, this)
    val deviceToken: Flow<String?> = DeviceTokenFlow(dataStore.data, this)
    /** The stored originalId, sent as the device's originalId. */
    val originalId: Flow<String?> = OriginalIdFlow(dataStore.data, this)

    suspend fun saveDeviceToken(token: String) = dataStore.edit(DeviceTokenEditor(this, token))

    /** Stores the customer's originalId; null removes it. */
    suspend fun saveOriginalId(originalId: String?) = dataStore.edit(OriginalIdEditor(this, originalId))

    suspend fun clear() = dataStore.edit(PreferencesClearLambda())

    /** LoggedInEditor always writes true; the only caller passes true. */
    suspend fun setSessionActive(active: Boolean) = dataStore.edit(LoggedInEditor(this))

    /**
     * These names are the stored keys; renaming one leaves values saved under the old name unread.
     */
    val customerUlidKey = stringPreferencesKey("customer_ulid")
    val brandingThemeKey = stringPreferencesKey("brandingTheme")
    val deviceTokenKey = stringPreferencesKey("deviceToken")
    val originalIdKey = stringPreferencesKey("originalId")
    val isLoggedInKey = booleanPreferencesKey("isLoggedIn")
    val licenseKey = booleanPreferencesKey("license")

}
