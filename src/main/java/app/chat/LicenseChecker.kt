/*
 * Fetches the license from the API and saves its paid flag into the preferences data store,
 * through a LicenseEditor transform applied in one edit.
 */
package app.chat

import androidx.datastore.preferences.core.edit
import app.prefs.LicenseEditor
import app.prefs.PreferencesRepository
import com.zalrerio.sdk.internal.network.api.ZalrerioApi

internal class LicenseChecker(
    internal val dataStore: PreferencesRepository,
    private val api: ZalrerioApi,
) {
    suspend fun checkLicense() {
        val license = api.getLicense()
        dataStore.dataStore.edit(LicenseEditor(dataStore, license.hasPaidLicense))
    }
}
