/*
 * Shows the fingerprint prompt inside ContentWrapper, bolding domain in the title through
 * rpIdSentence. Also holds a Surface-based preview frame and a preview annotation.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.Error
import com.valletor.yubikit.fido.android.ui.internal.ui.components.ContentWrapper
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme

/**
 * Asks to verify with a fingerprint on the security key for [domain]. An
 * [Error.IncorrectUvError] shows the attempts remaining.
 */
@Composable
fun MatchFingerprint(
    operation: FidoClientService.Operation,
    domain: String,
    error: Error? = null,
    onDismiss: () -> Unit,
) {
    // onDismiss is passed as the close callback, so the header's close button calls it.
    ContentWrapper(
        operation = operation,
        title = rpIdSentence(R.string.yk_fido_match_fingerprint, domain),
        onCloseButtonClick = onDismiss,
        content = {
            Icon(
                imageVector = Icons.Default.Fingerprint,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            if (error is Error.IncorrectUvError) {
                // Only an IncorrectUvError adds this line, in the theme's error colour with the
                // attempts remaining formatted in. Any other error, or null, shows the icon alone.
                Text(
                    text = stringResource(R.string.yk_fido_incorrect_fingerprint, error.attemptsRemaining),
                    modifier = Modifier.padding(top = 16.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        },
    )
}

/** The previews' frame: the theme around a Surface that holds [content]. */
@Composable
internal fun PreviewContent(content: @Composable () -> Unit) {
    // The Surface gives the content the theme's surface colour and matching content colour, so
    // previews draw on a background.
    FidoAndroidTheme { Surface(content = content) }
}

/**
 * Applying YubiKitPreview to a composable gives it an IDE preview with a background, as the
 * meta-annotated Preview asks.
 */
@Preview(showBackground = true)
internal annotation class YubiKitPreview
