/*
 * Lays out the FAQ screen as a Material 3 Scaffold. Its large top bar shows an optional logo, a
 * two-line title and a close button, and the body box below hosts the caller's content. The top
 * bar's scroll state is remembered here, and its nested-scroll connection is attached to the whole
 * Scaffold, so scrolling inside the content collapses and restores the bar. The theme model
 * supplies the colors, and onNavigate is reached only through the close button.
 */
package faq.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ZalrerioThemeModel as ThemeModel
import coil.compose.AsyncImage

/**
 * Content receives a bare Modifier rather than the Scaffold's padding values, because BodyContent
 * already applies that padding around it.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun FaqScaffold(
    modifier: Modifier,
    style: ThemeModel,
    title: String,
    subtitle: String,
    onNavigate: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    val topAppBarState = rememberTopAppBarState()
    // With enterAlways, the bar collapses as the content scrolls up and comes back as soon as the
    // user scrolls down. The remembered state keeps that offset across recompositions.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)

    // The nestedScroll modifier is what passes content scroll deltas to the bar; without it the
    // bar stays expanded. Content insets cover only the status bar.
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopBar(style, scrollBehavior, subtitle, title, onNavigate)
        },
        containerColor = style.primary,
        contentWindowInsets = WindowInsets.statusBars,
        content = { values ->
            BodyContent(
                style,content,values
            )
        }

    )
}

/**
 * Both container colors are primary, so the bar keeps one color when collapsed or scrolled.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun TopBar(
    style: ThemeModel,
    scrollBehavior: TopAppBarScrollBehavior,
    subtitle: String,
    title: String,
    onNavigate: () -> Unit
) {
    LargeTopAppBar(
        navigationIcon = { AvatarImage(style) },
        title = { TitleContent(subtitle, style, title) },
        actions = { ActionButton(onNavigate, style, this) },
        scrollBehavior = scrollBehavior,
        colors = TopAppBarDefaults.topAppBarColors(
            titleContentColor = style.accent,
            containerColor = style.primary,
            scrolledContainerColor = style.primary
        )
    )
}

/**
 * Taps go to onClick, which FaqScaffold supplies as onNavigate.
 */
@Composable
private fun ActionButton(
    onClick : () ->Unit,
    style: ThemeModel,
    scope : RowScope
) {
    IconButton(onClick) {
        NavigationIcon(style)
    }
}

/**
 * The close icon takes the theme accent, the same color as the subtitle text.
 */
@Composable
private fun NavigationIcon(style: ThemeModel) {
    Icon(
        imageVector = Icons.Default.Close,
        tint = style.accent,
        contentDescription = ""
    )
}

/**
 * The faded first line shows the scaffold's title and the bold second line shows its subtitle.
 */
@Composable
private fun TitleContent(
    subtitle: String,
    style: ThemeModel,
    title: String
) {
    // Items stack from the top-left, and the trailing 16 dp spacer leaves room below the subtitle
    // inside the title slot.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // copy(0.4f) sets alpha to 40% of the accent color, which fades the title even though
            // it shares the bold weight of the subtitle.
            Text(
                text = title,
                fontWeight = FontWeight.Bold,
                color = style.accent.copy(0.4f)
            )
        }
        Text(text = subtitle, fontWeight = FontWeight.Bold, color = style.accent)
        Spacer(modifier = Modifier.size(16.dp))
    }
}

@Composable
fun AvatarImage(style: ThemeModel) {
    // When logoUrl is null nothing is emitted and the navigation slot stays empty. Otherwise Coil
    // loads the URL asynchronously into a 42 dp image, padded by 12 dp and clipped to the theme's
    // medium shape.
    if (style.logoUrl != null) {
        AsyncImage(
            model = style.logoUrl,
            contentDescription = "",
            modifier = Modifier
                .padding(12.dp)
                .size(42.dp)
                .clip(MaterialTheme.shapes.medium),
        )
    }
}

@Composable
private fun BodyContent(
    style: ThemeModel,
    content: @Composable (Modifier) -> Unit,
    values: PaddingValues
) {
    // The Scaffold padding is applied first, so the box starts below the top bar. The shadow with
    // clip = true then draws a 4 dp elevation and clips the content to the 16 dp rounded top
    // corners.
    Box(
        modifier = Modifier
            .padding(values)
            .fillMaxSize()
            .background(
                style.primary
            )
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                clip = true
            )
    ) { content(Modifier) }
}
