package app.ticket.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel
import app.transform.accentRedColor
import com.zalrerio.sdk.R

@Composable
internal fun TicketPreviewErrorLayout(
    modifier: Modifier = Modifier,
    theme: ZalrerioThemeModel
) {
    // verticalScroll keeps the content reachable on short screens, and CenterVertically centres it
    // when there is room, with 4.dp between children.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_zalrerio_error),
            contentDescription = "",
            tint = accentRedColor
        )

        // Including the 4.dp spacing on either side, the icon-to-title gap is 4 + 8 + 4 = 16.dp.
        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(R.string.zalrerio_ticket_preview_error_title),
            color = theme.basicFont,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        Text(
            text = stringResource(R.string.zalrerio_ticket_preview_error_description),
            color = theme.basicFont.copy(alpha = 0.4f),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
