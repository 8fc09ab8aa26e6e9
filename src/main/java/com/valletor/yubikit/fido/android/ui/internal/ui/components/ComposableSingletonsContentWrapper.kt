/*
 * Holds the composable lambdas that ContentWrapper and its previews pass as slots, each built once
 * as an object property. ContentWrapper itself takes closeIconLambda for its close button. The
 * preview lambdas nest: bottomSheetPreviewLambda puts sheetContentLambda in a ModalBottomSheet,
 * and sheetContentLambda wraps sheetPreviewContentLambda in ContentWrapper for MAKE_CREDENTIAL.
 * The remaining content lambdas each draw a PreviewContent box for one preview function.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService

/**
 * Shared composable lambdas used by [ContentWrapper] and its previews.
 */
internal object ComposableSingletonsContentWrapper {
    /**
     * Each close icon reads its content description from string resources, so screen readers get
     * the localized label. The three lambdas are identical.
     */
    val closeIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(R.string.yk_fido_content_description_close),
        )
    }

    val secondCloseIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(R.string.yk_fido_content_description_close),
        )
    }

    val thirdCloseIconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(R.string.yk_fido_content_description_close),
        )
    }

    // Empty drag handle for the preview bottom sheet
    val sheetDragHandleLambda: @Composable () -> Unit = {}

    /**
     * Innermost layer of the sheet preview: the default-sized PreviewContent box that
     * ContentWrapper shows under its header.
     */
    val sheetPreviewContentLambda: @Composable () -> Unit = {
        PreviewContent()
    }

    /**
     * The close click does nothing, so the close button has no effect in this preview.
     */
    val sheetContentLambda: @Composable ColumnScope.() -> Unit = {
        ContentWrapper(
            operation = FidoClientService.Operation.MAKE_CREDENTIAL,
            onCloseButtonClick = {},
            content = sheetPreviewContentLambda,
        )
    }

    /**
     * The drag handle is empty and the window insets are zero, so the preview sheet shows only the
     * wrapped content, without system padding.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val bottomSheetPreviewLambda: @Composable () -> Unit = {
        val sheetState = rememberModalBottomSheetState()
        ModalBottomSheet(
            onDismissRequest = {},
            sheetState = sheetState,
            dragHandle = sheetDragHandleLambda,
            contentWindowInsets = { WindowInsets(0) },
            content = sheetContentLambda,
        )
    }

    /**
     * Content for TitlePreview, which also passes a title, so the box sits under the example.com
     * title line.
     */
    val titlePreviewContentLambda: @Composable () -> Unit = {
        PreviewContent()
    }

    /**
     * Content for NoClosePreview, where showCloseButton is false, so the header row holds only the
     * GET_ASSERTION text.
     */
    val noClosePreviewContentLambda: @Composable () -> Unit = {
        PreviewContent()
    }

    /**
     * Only this preview passes 320.dp. The others use PreviewContent's default.
     */
    val largePreviewContentLambda: @Composable () -> Unit = {
        PreviewContent(320.dp)
    }
}
