/*
 * Checks the license through the config store, tracking a start event and, on any exception, an
 * error event with its message instead of rethrowing.
 */
package app.support

internal class LicenseRefreshAction(val viewModel: TicketPreviewViewModel) {
    suspend operator fun invoke() {
        try {
            viewModel.analytics.track("refreshLicense", emptyMap())
            viewModel.configStore.checkLicense()
        } catch (e: Exception) {
            viewModel.analytics.track("refreshLicenseError", mapOf("error" to e.message))
        }
    }
}
