/*
 * Wraps content in MaterialTheme with the default Material3 light or dark colours, and defines the
 * shared preview annotation.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/** Material3's light or dark colour scheme, following the system setting. */
@Composable
fun FidoAndroidTheme(content: @Composable () -> Unit) {
    // The scheme is picked again on every composition from isSystemInDarkTheme.
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}

/**
 * Marks composables for an IDE preview with showBackground; the screens' previews above carry it.
 */
@Preview(showBackground = true)
annotation class DefaultPreview
