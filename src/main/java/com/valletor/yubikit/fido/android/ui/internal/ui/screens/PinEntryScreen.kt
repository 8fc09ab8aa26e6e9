/*
 * Builds the PIN prompt: EnterPin frames a masked field and a confirm button in ContentWrapper and
 * hands the typed PIN out as a fresh CharArray. The field state lives in EnterPin, while
 * PinTextFieldWithIcon keeps its own visibility and focus state and reports nothing back. The
 * presentation read from LocalFidoPresentation decides whether a Cancel button sits beside
 * Confirm, and an IncorrectPinError turns into error text under the field.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.TextObfuscationMode
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedSecureTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.Error
import com.valletor.yubikit.fido.android.ui.internal.ui.components.ContentWrapper
import com.valletor.yubikit.fido.android.ui.internal.ui.components.FidoPresentation
import com.valletor.yubikit.fido.android.ui.internal.ui.components.LocalFidoPresentation
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.DefaultPreview
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme

/** CTAP's shortest PIN. */
private const val MIN_PIN_LENGTH = 4

/**
 * Asks for the security key's PIN for [rpId] and hands the typed characters to [onPinEntered].
 * An [Error.IncorrectPinError] shows the attempts remaining under the field.
 */
@Composable
fun EnterPin(
    operation: FidoClientService.Operation,
    rpId: String,
    error: Error? = null,
    onCloseButtonClick: () -> Unit,
    initialPin: CharArray? = null,
    onPinEntered: (CharArray) -> Unit,
) {
    // As in ErrorView, only the dialog presentation puts Cancel beside Confirm.
    val isDialog = LocalFidoPresentation.current == FidoPresentation.Dialog
    // The state is remembered, so initialPin is read only on the first composition; a null
    // initialPin starts the field empty.
    val pinState = rememberTextFieldState(initialPin?.concatToString().orEmpty())

    ContentWrapper(
        operation = operation,
        title = rpIdSentence(R.string.yk_fido_enter_pin, rpId),
        onCloseButtonClick = onCloseButtonClick,
        content = {
            PinTextFieldWithIcon(
                state = pinState,
                errorText = (error as? Error.IncorrectPinError)?.let {
                    // Formats the remaining-attempts count into the message, for example 3 in the
                    // sample previews. Errors of any other type give null and so no error text.
                    stringResource(R.string.yk_fido_incorrect_pin, it.attemptsRemaining)
                },
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.End,
            ) {
                // Cancel calls the same onCloseButtonClick as the header's close button.
                if (isDialog) {
                    TextButton(
                        onClick = onCloseButtonClick,
                        content = ComposableSingletonsPinEntryScreen.cancelTextLambda,
                    )
                    Spacer(Modifier.width(8.dp))
                }
                // Copies the field's characters one by one into a new CharArray, so the callback
                // receives its own array and not the field's text. The button is enabled from
                // MIN_PIN_LENGTH characters: '012' keeps it disabled, '0123' enables it.
                Button(
                    onClick = { onPinEntered(CharArray(pinState.text.length) { pinState.text[it] }) },
                    enabled = pinState.text.length >= MIN_PIN_LENGTH,
                    content = if (isDialog) {
                        ComposableSingletonsPinEntryScreen.dialogConfirmTextLambda
                    } else {
                        ComposableSingletonsPinEntryScreen.confirmTextLambda
                    },
                )
            }
        },
    )
}

/** A masked PIN field whose trailing icon shows or hides the PIN; brought into view when focused. */
@Composable
private fun PinTextFieldWithIcon(state: TextFieldState, errorText: String?) {
    // Starts hidden each time this composable enters composition; the trailing button flips it.
    var pinVisible by remember { mutableStateOf(false) }
    // Set by onFocusChanged on the field and used only to decide whether the effect below is in
    // the composition.
    var focused by remember { mutableStateOf(false) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    if (focused) {
        // Keyed on Unit, the effect launches when focused turns true. It is cancelled when focus
        // is lost and the branch leaves composition, and it launches again on the next focus.
        LaunchedEffect(Unit, block = pinTextFieldWithIconEffect(bringIntoViewRequester))
    }
    // The bringIntoViewRequester modifier ties the requester to this field, so requests made
    // through it concern the field's bounds. While masked, the field uses RevealLastTyped, which
    // briefly shows the newest character; Visible shows every character.
    OutlinedSecureTextField(
        state = state,
        modifier = Modifier
            .fillMaxWidth()
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged { focused = it.isFocused },
        label = ComposableSingletonsPinEntryScreen.pinLabelLambda,
        trailingIcon = {
            IconButton(onClick = { pinVisible = !pinVisible }) {
                // The icon and its spoken label name the action the button will take: hide while
                // the PIN is shown, show while it is masked.
                Icon(
                    imageVector = if (pinVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                    contentDescription = stringResource(if (pinVisible) R.string.yk_fido_hide_pin else R.string.yk_fido_show_pin),
                )
            }
        },
        supportingText = errorText?.let { { Text(it) } },
        isError = errorText != null,
        textObfuscationMode = if (pinVisible) TextObfuscationMode.Visible else TextObfuscationMode.RevealLastTyped,
    )
}

/**
 * Previews the plain prompt inside a bottom sheet.
 */
@DefaultPreview
@Composable
private fun EnterPinSheetPreview() = FidoAndroidTheme(content = ComposableSingletonsPinEntryScreen.sheetPreviewLambda)

@DefaultPreview
@Composable
private fun EnterPinSheetIncorrectPinPreview() = FidoAndroidTheme(content = ComposableSingletonsPinEntryScreen.incorrectPinSheetPreviewLambda)

@DefaultPreview
@Composable
private fun EnterPinIncorrectPinPreview() = FidoAndroidTheme(content = ComposableSingletonsPinEntryScreen.incorrectPinPreviewLambda)

@DefaultPreview
@Composable
private fun EnterPinInitialPinPreview() = FidoAndroidTheme(content = ComposableSingletonsPinEntryScreen.initialPinPreviewLambda)

@DefaultPreview
@Composable
private fun EnterPinMakeCredentialPreview() = FidoAndroidTheme(content = ComposableSingletonsPinEntryScreen.makeCredentialPreviewLambda)
