/*
 * Renders one tappable FAQ entry as a rounded, themed row, and a tap reports the row's faqId back
 * to the caller through onClick. From left to right the row holds a blank two-line text, a
 * weighted column with the bold question text, a fixed 16dp gap and a trailing arrow icon, all
 * centred vertically.
 */
package faq.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel
import com.zalrerio.sdk.R

@Composable
fun FaqItemRow(modifier: Modifier = Modifier, text: String, theme: ZalrerioThemeModel, onClick: (String) -> Unit, faqId: String) {
    // One shape serves both clip and background, so the fill and the click ripple share the same
    // 16dp rounded corners.
    val rowShape = RoundedCornerShape(16.dp)
    // Modifier order matters here. The top padding sits outside the clip, background and
    // clickable, so the 16dp gap above each row is neither filled nor tappable. The inner start,
    // top and bottom padding comes after clickable, so that padded area still responds to taps.
    Row(
        modifier = modifier
            .padding(top = 16.dp)
            .heightIn(min = 48.dp)
            .clip(rowShape)
            .background(theme.faqCellBackground, shape = rowShape)
            .clickable(onClick = { onClick(faqId) })
            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Empty two-line text keeps the row at least two lines tall
        Text(text = "", minLines = 2)
        // weight(1f) gives the text column all the width the spacer and icon leave free, so a long
        // question wraps instead of pushing the arrow out of the row.
        Column(
            modifier = Modifier.padding(start = 2.dp).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.padding(start = 2.dp),
                color = theme.faqCellText,
                text = text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.width(16.dp))
        // The end padding keeps the arrow 16dp from the right edge, because the row's own inner
        // padding covers only start, top and bottom.
        Icon(imageVector = ImageVector.vectorResource(R.drawable.ic_right_carousel),
            contentDescription ="",
            tint = theme.ticketText,
            modifier = Modifier
                .padding(end = 16.dp),
        )
    }
}
