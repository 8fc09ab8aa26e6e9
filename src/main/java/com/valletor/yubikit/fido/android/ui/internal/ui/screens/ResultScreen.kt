/*
 * Compose screens for the end of a FIDO operation: a success view with a check icon, and an error
 * view that turns an optional Error into a message and a row of action buttons. Both pass the
 * operation and a title to ContentWrapper and supply only the inner content. ErrorView reads
 * LocalFidoPresentation to decide whether close and cancel controls appear. It builds its message
 * from isMissingCredentials first, then resolveErrorText. The previews at the end wrap each view
 * in FidoAndroidTheme.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.core.fido.CtapException
import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.Error
import com.valletor.yubikit.fido.android.ui.internal.ui.components.ContentWrapper
import com.valletor.yubikit.fido.android.ui.internal.ui.components.FidoPresentation
import com.valletor.yubikit.fido.android.ui.internal.ui.components.LocalFidoPresentation
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.DefaultPreview
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme

/**
 * Success content has no close handler, so ContentWrapper gets a null onCloseButtonClick and the
 * screen shows only the title and a primary-tinted 80dp check icon.
 */
@Composable
fun SuccessView(
    operation: FidoClientService.Operation,
) {
    // Only MAKE_CREDENTIAL gets the "passkey created" title. Every other operation, GET_ASSERTION
    // included, falls to the login-successful string.
    val operationText = if (operation == FidoClientService.Operation.MAKE_CREDENTIAL) {
        stringResource(R.string.yk_fido_passkey_created)
    } else {
        stringResource(R.string.yk_fido_login_successful)
    }
    ContentWrapper(
        operation = operation,
        title = AnnotatedString(
            operationText
        ),
        onCloseButtonClick = null,
        content = {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = stringResource(R.string.yk_fido_passkey_created_or_login_successful),
                modifier = Modifier.size(80.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    )
}

/**
 * Error content with a title chosen by operation, a centred message, an error icon inside a
 * circle, and buttons. Which buttons appear depends on the presentation mode, on whether the error
 * is terminal, and on whether a close callback was passed.
 */
@Composable
fun ErrorView(
    operation: FidoClientService.Operation,
    rpId: String,
    error: Error? = null,
    onCloseButtonClick: (() -> Unit)? = null,
    onRetry: () -> Unit,
) {
    // Dialog mode is read from the composition local. In any other mode the header close button is
    // hidden and the caller's onCloseButtonClick is never used for it, even when it is non-null.
    val isDialog = LocalFidoPresentation.current == FidoPresentation.Dialog

    ContentWrapper(
        operation = operation,
        title = if (operation == FidoClientService.Operation.MAKE_CREDENTIAL) {
            rpIdSentence(R.string.yk_fido_error_create_failed, rpId)
        } else {
            rpIdSentence(R.string.yk_fido_error_login_failed, rpId)
        },
        showCloseButton = isDialog,
        onCloseButtonClick = if (isDialog) {
            onCloseButtonClick
        } else {
            null
        },
        content = {
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            val errorMessage = if (isMissingCredentials(error)) {
                // The missing-credentials case is checked before resolveErrorText so its message
                // is built with rpIdSentence, giving an AnnotatedString that includes the relying
                // party id. This happens only for an OperationError carrying a CtapException with
                // ERR_NO_CREDENTIALS.
                rpIdSentence(R.string.yk_fido_ctap_err_no_credentials, rpId)
            } else {
                // Every other case, including a null error, takes the plain String from
                // resolveErrorText and wraps it without styling.
                AnnotatedString(resolveErrorText(error = error, rpId = rpId))
            }

            Text(
                text = errorMessage,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 16.dp).testTag("error_message_text")
            )
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .background(
                        color = MaterialTheme.colorScheme.secondaryContainer,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center) {
                // The 80dp icon sits centred in a 100dp circle filled with secondaryContainer,
                // leaving a 10dp ring on each side.
                Icon(
                    imageVector = Icons.Default.Error,
                    contentDescription = stringResource(R.string.yk_fido_error),
                    modifier = Modifier.size(80.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            }
            Spacer(
                modifier = Modifier.height(24.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A terminal error with a close callback shows only Close, so no Retry is offered.
                // If isTerminal() is true but no callback was passed, the else branch still shows
                // Retry. A null error never counts as terminal.
                if(error?.isTerminal() == true && onCloseButtonClick != null) {
                    Button(
                        onClick = onCloseButtonClick,
                        modifier = Modifier.testTag("close_button")
                    ) {
                        Text(stringResource(R.string.yk_fido_close))
                    }
                } else {
                    // Cancel appears only in dialog mode with a callback. The 8dp spacer keeps it
                    // apart from Retry in the end-aligned row.
                    if (isDialog && onCloseButtonClick != null) {
                        TextButton(
                            onClick = onCloseButtonClick,
                            modifier = Modifier.testTag("cancel_button")
                        ) {
                            Text(stringResource(R.string.yk_fido_cancel))
                        }
                        Spacer(
                            modifier = Modifier.width(8.dp)
                        )
                    }
                    // Retry is shown in every case the terminal-close branch above does not cover.
                    Button(
                        onClick = onRetry,
                        modifier = Modifier.testTag("retry_button")
                    ) {
                        Text(stringResource(R.string.yk_fido_retry))
                    }
                }
            }
        }
    )
}

/**
 * Resolves a human-readable error string from a structured [Error] model.
 */
@Composable
private fun resolveErrorText(error: Error?, rpId: String): String = when (error) {
    is Error.OperationError -> {
        (error.exception as? CtapException)?.let { ex ->
            when (ex.ctapError) {
                // Only an OperationError whose exception is a CtapException with one of these six
                // codes gets a specific message. Any other code yields null, and a non-Ctap
                // exception makes the safe cast null. Both then reach the ?: and show the
                // unknown-error string. For example, ERR_USER_ACTION_TIMEOUT maps to the timeout
                // string, while a code outside this list shows unknown error.
                CtapException.ERR_NO_CREDENTIALS ->
                    stringResource(R.string.yk_fido_ctap_err_no_credentials, rpId)
                CtapException.ERR_USER_ACTION_TIMEOUT ->
                    stringResource(R.string.yk_fido_ctap_err_user_action_timeout)
                CtapException.ERR_KEY_STORE_FULL ->
                    stringResource(R.string.yk_fido_ctap_err_key_store_full)
                CtapException.ERR_PUAT_REQUIRED ->
                    stringResource(R.string.yk_fido_ctap_err_puat_required)
                // ERR_UV_INVALID maps to the yk_fido_ctap_err_uv_unknown resource.
                CtapException.ERR_UV_INVALID ->
                    stringResource(R.string.yk_fido_ctap_err_uv_unknown)
                CtapException.ERR_CREDENTIAL_EXCLUDED ->
                    stringResource(R.string.yk_fido_ctap_err_credential_excluded)
                else -> null
            }
        }  ?: stringResource(R.string.yk_fido_unknown_error)
    }
    is Error.DeviceIneligibleError ->
        stringResource(R.string.yk_fido_device_ineligible)
    is Error.ExtensionUnsupportedError ->
        stringResource(R.string.yk_fido_request_not_supported)
    is Error.DeviceNotConfiguredError ->
        stringResource(R.string.yk_fido_device_not_configured)
    is Error.TagLostError ->
        stringResource(R.string.yk_fido_err_tag_lost)
    is Error.UnknownError,
    null ->
        stringResource(R.string.yk_fido_unknown_error)
}

/**
 * The safe cast yields null for a non-Ctap exception, so the comparison is false. The result is
 * true only for an OperationError whose CtapException has ERR_NO_CREDENTIALS. Null and all other
 * Error types give false.
 */
private fun isMissingCredentials(error: Error?): Boolean =
    error is Error.OperationError &&
            (error.exception as? CtapException)?.ctapError == CtapException.ERR_NO_CREDENTIALS

// -- Previews: success ----------------------------------------------------------

@DefaultPreview
@Composable
fun SuccessViewPreview() {
    // Previews the passkey-created title with the check icon.
    FidoAndroidTheme {
        SuccessView(
            operation = FidoClientService.Operation.MAKE_CREDENTIAL,
        )
    }
}

@DefaultPreview
@Composable
fun SuccessLoginViewPreview() {
    // Previews the login-successful title, which GET_ASSERTION reaches through the else branch.
    FidoAndroidTheme {
        SuccessView(
            operation = FidoClientService.Operation.GET_ASSERTION,
        )
    }
}

// -- Previews: error variants ---------------------------------------------------

@DefaultPreview
@Composable
fun OperationErrorViewPreview() {
    FidoAndroidTheme {
        // Both callbacks are no-ops. Because onCloseButtonClick is non-null, whether Close
        // replaces Retry depends on what isTerminal() returns for this error. The Cancel button
        // also appears when the preview runs in dialog mode.
        ErrorView(
            operation = FidoClientService.Operation.MAKE_CREDENTIAL,
            rpId = "example.com",
            error = Error.OperationError(),
            onRetry = {},
            onCloseButtonClick = {},
        )
    }
}

@DefaultPreview
@Composable
fun ExtensionUnsupportedErrorViewPreview() {
    FidoAndroidTheme {
        // Shows the request-not-supported message, since ExtensionUnsupportedError maps to that
        // string in resolveErrorText.
        ErrorView(
            operation = FidoClientService.Operation.MAKE_CREDENTIAL,
            rpId = "example.com",
            error = Error.ExtensionUnsupportedError(),
            onRetry = {},
            onCloseButtonClick = {},
        )
    }
}

@DefaultPreview
@Composable
fun DeviceNotConfiguredErrorViewPreview() {
    FidoAndroidTheme {
        // Shows the device-not-configured message. This error is referenced as an object rather
        // than constructed.
        ErrorView(
            operation = FidoClientService.Operation.MAKE_CREDENTIAL,
            rpId = "example.com",
            error = Error.DeviceNotConfiguredError,
            onRetry = {},
            onCloseButtonClick = {},
        )
    }
}
