package ticketdetail.components

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.ZalrerioThemeModel

/**
 * The feedback result dialog (success, ticket not found, generic error).
 */
object AlertDialogComponent {
    /**
     * Shows an alert dialog for the given alert kind, or nothing when alert is null.
     */
    @Composable
    fun AlertDialog(colors: ZalrerioThemeModel, alert: AlertKind?, onDismiss: () -> Unit) {
        if (alert == null) {
            // Nothing is shown without an alert.
            return
        }
        androidx.compose.material3.AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                // The button takes the theme's primary-button background and content colors. The label
                // is the shared OK lambda, created once for all dialogs.
                TextButton(
                    onClick = onDismiss,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colors.dialogPrimaryButtonBackgroundColor,
                        contentColor = colors.dialogPrimaryButtonContentColor
                    ),
                    content = AlertDialogSingletons.okButtonLambda
                )
            },
            title = {
                // The title comes from the alert's titleResId, so every AlertKind needs a valid string
                // resource.
                Text(stringResource(alert.titleResId))
            },
            text = {
                // The message comes from the alert's messageResId and has the same resource
                // requirement as the title.
                Text(stringResource(alert.messageResId))
            },
            containerColor = colors.dialogContainerColor,
            textContentColor = colors.dialogContentColor
        )
    }
}
