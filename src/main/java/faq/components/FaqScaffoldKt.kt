/*
 * Frames an FAQ screen in a Material 3 Scaffold with a themed top bar that shows a title and a
 * back button calling onBack. The screen body comes in as a lambda that receives a Modifier
 * carrying the scaffold's inner padding. The caller must apply that modifier, or the body will
 * draw under the top bar.
 */
package faq.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.model.ZalrerioThemeModel

/**
 * The opt-in is required because TopAppBar and TopAppBarDefaults.topAppBarColors are marked
 * experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
 fun FaqScaffold(modifier: Modifier, theme: ZalrerioThemeModel, titleText: String, onBack: () -> Unit, innerContent: @Composable (Modifier) -> Unit) {
     // With contentWindowInsets set to the status bars only, innerPadding covers the top bar and
     // status bar but not the navigation bar or keyboard. Content can therefore reach the bottom
     // edge of the screen.
     Scaffold(
         modifier = modifier
            .fillMaxSize()
            .background(theme.chatBackground),
            topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = titleText,
                        color = theme.accent,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
            IconButton(onClick = onBack) {
                    // The title text and this icon both set theme.accent explicitly, which takes
                    // precedence over the basicFont content colours passed to topAppBarColors
                    // below.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "",
                        tint = theme.accent
                    )
                }
             },
                        colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = theme.primary,
                        navigationIconContentColor = theme.basicFont,
                        titleContentColor = theme.basicFont,
                        actionIconContentColor = theme.basicFont
                    )
            )
        },
        contentWindowInsets = WindowInsets.statusBars,
        content = { innerPadding ->
            innerContent(Modifier.padding(innerPadding))
        })
}
