/*
 * Shows the prompt to present the security key: a ContentWrapper with only a header and a title
 * chosen by NFC availability.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.components.ContentWrapper
import com.valletor.yubikit.fido.android.ui.internal.ui.components.ComposableSingletonsFidoUiHost
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.DefaultPreview
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme

/** Asks to tap the key on the device or insert it, or only to insert it when there is no NFC. */
@Composable
fun TapOrInsertSecurityKey(
    operation: FidoClientService.Operation,
    isNfcAvailable: Boolean,
    onCloseButtonClick: () -> Unit,
) {
    // The title has no rpId to bold, so it is a plain AnnotatedString. The content slot gets the
    // empty lambda from ComposableSingletonsFidoUiHost, so nothing is drawn under the title.
    ContentWrapper(
        operation = operation,
        title = AnnotatedString(
            stringResource(if (isNfcAvailable) R.string.yk_fido_tap_or_insert_key else R.string.yk_fido_insert_key)
        ),
        onCloseButtonClick = onCloseButtonClick,
        content = ComposableSingletonsFidoUiHost.emptyLambda,
    )
}

/**
 * Previews the MAKE_CREDENTIAL header with the insert-only title.
 */
@DefaultPreview
@Composable
private fun InsertPreview() = FidoAndroidTheme(content = ComposableSingletonsTapOrInsertScreen.insertPreviewLambda)

/**
 * Previews the GET_ASSERTION header with the tap-or-insert title.
 */
@DefaultPreview
@Composable
private fun TapOrInsertPreview() = FidoAndroidTheme(content = ComposableSingletonsTapOrInsertScreen.tapOrInsertPreviewLambda)
