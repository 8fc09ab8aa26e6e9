/*
 * Shows the touch prompt: ContentWrapper with a fixed title and, as content, the subtitle and
 * circled touch icon from ComposableSingletonsTouchKeyScreen.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.components.ContentWrapper
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.DefaultPreview
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme

/** Asks to touch the security key. */
@Composable
fun TouchTheSecurityKey(
    operation: FidoClientService.Operation,
    onCloseButtonClick: () -> Unit,
) {
    // Only the header changes with operation; the title and content are the same for both
    // operations.
    ContentWrapper(
        operation = operation,
        title = AnnotatedString(stringResource(R.string.yk_fido_touch_the_key)),
        onCloseButtonClick = onCloseButtonClick,
        content = ComposableSingletonsTouchKeyScreen.touchKeyContentLambda,
    )
}

/**
 * Previews the GET_ASSERTION variant with a no-op close callback.
 */
@DefaultPreview
@Composable
private fun TouchTheSecurityKeyPreview() = FidoAndroidTheme(content = ComposableSingletonsTouchKeyScreen.touchTheSecurityKeyPreviewLambda)
