/*
 * Shared pieces of the feedback alert dialog: the OK label used as its confirm button content, and
 * a preview that renders the generic-error dialog with AppColorScheme.
 */
package ticketdetail.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppColorScheme
import com.zalrerio.sdk.R

object AlertDialogSingletons {
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.zalrerio_ok))
    }

    @Composable
    fun previewStyleEmpty() = AlertDialogComponent.AlertDialog(AppColorScheme.colors, AlertKind.GENERIC_ERROR) {}
}
