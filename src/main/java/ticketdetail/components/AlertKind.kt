package ticketdetail.components

import androidx.annotation.StringRes
import com.zalrerio.sdk.R

/**
 * Outcome of a feedback submission, shown as a dialog with these title and message resources.
 */
enum class AlertKind(@JvmField @StringRes val titleResId: Int, @JvmField @StringRes val messageResId: Int) {
    SUCCESS(R.string.zalrerio_feedback_success_title, R.string.zalrerio_feedback_success_message),
    TICKET_NOT_FOUND(R.string.zalrerio_ticket_not_found_title, R.string.zalrerio_ticket_not_found_message),
    GENERIC_ERROR(R.string.zalrerio_generic_error_title, R.string.zalrerio_unknown_error),
}
