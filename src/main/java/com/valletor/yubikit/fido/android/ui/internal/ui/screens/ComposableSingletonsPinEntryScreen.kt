/*
 * Holds the lambdas that EnterPin uses for its field label and button texts, plus the sample
 * content for its previews, each built once as an object property. EnterPin chooses between
 * dialogConfirmTextLambda and confirmTextLambda by presentation, and shows cancelTextLambda only
 * in a dialog. The sheet lambdas put an EnterPin prompt, with or without an IncorrectPinError of 3
 * attempts, inside a ModalBottomSheet with an empty drag handle.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldLabelScope
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.Error

// Shared composable lambdas used by the PIN entry screen and its sample sheets.
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsPinEntryScreen {
    /**
     * ColumnScope receiver is what lets this be passed as ModalBottomSheet content.
     */
    internal val sheetEnterPinLambda: @Composable ColumnScope.() -> Unit = {
        EnterPin(
            FidoClientService.Operation.GET_ASSERTION,
            "example.com",
            onCloseButtonClick = {},
            onPinEntered = {},
        )
    }

    /**
     * Positional arguments fill operation, rpId, error and onCloseButtonClick in that order.
     * IncorrectPinError(3) makes the field show the incorrect-PIN text with 3 attempts remaining,
     * and puts the field in its error state.
     */
    internal val incorrectPinPreviewLambda: @Composable () -> Unit = {
        EnterPin(
            FidoClientService.Operation.GET_ASSERTION,
            "example.com",
            Error.IncorrectPinError(3),
            {},
            onPinEntered = {},
        )
    }

    /**
     * Starts with the five characters '0' to '4' already in the PIN field.
     */
    internal val initialPinPreviewLambda: @Composable () -> Unit = {
        EnterPin(
            FidoClientService.Operation.GET_ASSERTION,
            "example.com",
            onCloseButtonClick = {},
            initialPin = charArrayOf(
                '0',
                '1',
                '2',
                '3',
                '4',
            ),
            onPinEntered = {},
        )
    }

    /**
     * MAKE_CREDENTIAL rather than GET_ASSERTION, for the other operation.
     */
    internal val makeCredentialPreviewLambda: @Composable () -> Unit = {
        EnterPin(
            FidoClientService.Operation.MAKE_CREDENTIAL,
            "example.com",
            onCloseButtonClick = {},
            onPinEntered = {},
        )
    }

    /**
     * Label of the PIN field; the TextFieldLabelScope receiver matches the label slot of
     * OutlinedSecureTextField.
     */
    internal val pinLabelLambda: @Composable TextFieldLabelScope.() -> Unit = {
        Text(stringResource(R.string.yk_fido_provide_pin))
    }

    /**
     * maxLines = 1 keeps the button label on a single line however narrow the row.
     */
    internal val dialogConfirmTextLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.yk_fido_confirm), maxLines = 1)
    }

    /**
     * Text of the Cancel button, which EnterPin draws only when the presentation is Dialog.
     */
    internal val cancelTextLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.yk_fido_cancel), maxLines = 1)
    }

    /**
     * Same text and line limit as dialogConfirmTextLambda; EnterPin uses this one for every
     * presentation but Dialog.
     */
    internal val confirmTextLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.yk_fido_confirm), maxLines = 1)
    }

    // Empty drag handle for the bottom sheet.
    internal val sheetDragHandleLambda: @Composable () -> Unit = {
    }

    /**
     * Sheet with no drag handle and zero content insets, so only the PIN prompt is drawn. The
     * empty onDismissRequest leaves the sheet open on outside taps or back presses.
     */
    internal val sheetPreviewLambda: @Composable () -> Unit = {
        ModalBottomSheet(
            sheetState = rememberModalBottomSheetState(),
            onDismissRequest = {},
            dragHandle = sheetDragHandleLambda,
            contentWindowInsets = { WindowInsets(0) },
            content = sheetEnterPinLambda,
        )
    }

    // Empty drag handle for the bottom sheet.
    internal val incorrectPinSheetDragHandleLambda: @Composable () -> Unit = {
    }

    /**
     * The fourth positional argument is the close-button callback; a named onCloseButtonClick
     * would sit in the error's place.
     */
    internal val incorrectPinSheetEnterPinLambda: @Composable ColumnScope.() -> Unit = {
        EnterPin(
            FidoClientService.Operation.GET_ASSERTION,
            "example.com",
            Error.IncorrectPinError(3),
            {},
            onPinEntered = {},
        )
    }

    /**
     * Same sheet setup as the plain prompt, but its content carries Error.IncorrectPinError(3).
     */
    internal val incorrectPinSheetPreviewLambda: @Composable () -> Unit = {
        ModalBottomSheet(
            sheetState = rememberModalBottomSheetState(),
            onDismissRequest = {},
            dragHandle = incorrectPinSheetDragHandleLambda,
            contentWindowInsets = { WindowInsets(0) },
            content = incorrectPinSheetEnterPinLambda,
        )
    }
}
