/*
 * Lays out the shared frame of the FIDO screens: a header row naming the operation with an
 * optional close button, an optional centred title, then the caller's content. Every screen
 * composable passes its own title and content slot here, and the previews feed in placeholder
 * boxes from ComposableSingletonsContentWrapper.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.DefaultPreview
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme

/**
 * The frame of every screen: a header naming [operation], with a close button when
 * [showCloseButton] is true and [onCloseButtonClick] is given, then [title] and [content], centred.
 * Scrolls when the window is too short for it.
 */
@Composable
internal fun ContentWrapper(
    operation: FidoClientService.Operation,
    title: AnnotatedString? = null,
    showCloseButton: Boolean = true,
    onCloseButtonClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // Padding comes after verticalScroll, so the 16dp margin lies inside the scrolled area and
    // scrolls with the content instead of staying fixed around it.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header text takes weight(1f), so it fills the width left over and pushes any close
        // button to the row's end.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(
                    if (operation == FidoClientService.Operation.MAKE_CREDENTIAL) {
                        // MAKE_CREDENTIAL picks the create header; every other operation, which
                        // can only be GET_ASSERTION, gets the login header.
                        R.string.yk_fido_header_create
                    } else {
                        R.string.yk_fido_header_login
                    }
                ),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            // Both conditions are needed: with showCloseButton true but a null callback, as in the
            // test's first state, no button is drawn.
            if (showCloseButton && onCloseButtonClick != null) {
                IconButton(
                    onClick = onCloseButtonClick,
                    content = ComposableSingletonsContentWrapper.closeIconLambda,
                )
            }
        }
        // A null title leaves out both the text and its 16dp vertical padding, so the content
        // follows the header directly.
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        content()
    }
}

/** Sample content for the previews: a placeholder box of [size]. */
@Composable
internal fun PreviewContent(size: Dp = 120.dp) {
    // Filled with the theme's secondaryContainer colour so the box stands out from the background
    // in previews.
    Box(Modifier.size(size).background(MaterialTheme.colorScheme.secondaryContainer))
}

@DefaultPreview
@Composable
private fun BottomSheetPreview() = FidoAndroidTheme(content = ComposableSingletonsContentWrapper.bottomSheetPreviewLambda)

@DefaultPreview
@Composable
private fun TitlePreview() = ContentWrapper(
    FidoClientService.Operation.MAKE_CREDENTIAL,
    title = AnnotatedString("example.com"),
    onCloseButtonClick = {},
    content = ComposableSingletonsContentWrapper.titlePreviewContentLambda,
)

/**
 * A callback is given but showCloseButton is false, so this shows the header with no close button.
 */
@DefaultPreview
@Composable
private fun NoClosePreview() = ContentWrapper(
    FidoClientService.Operation.GET_ASSERTION,
    showCloseButton = false,
    onCloseButtonClick = {},
    content = ComposableSingletonsContentWrapper.noClosePreviewContentLambda,
)

/**
 * Same title and close button as TitlePreview, but with GET_ASSERTION and the larger box.
 */
@DefaultPreview
@Composable
private fun LargeContentPreview() = ContentWrapper(
    FidoClientService.Operation.GET_ASSERTION,
    title = AnnotatedString("example.com"),
    onCloseButtonClick = {},
    content = ComposableSingletonsContentWrapper.largePreviewContentLambda,
)
