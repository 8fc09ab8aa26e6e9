/*
 * Renders the fingerprint-matching screen inside PreviewContent for design-time previews: one for
 * creating a credential, one for an assertion after a failed user verification.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.Error

@YubiKitPreview
@Composable
private fun MakeCredentialPreview() {
    PreviewContent {
        // Wrapping the no-op dismiss lambda in remember keeps the same instance across
        // recompositions.
        MatchFingerprint(
            operation = FidoClientService.Operation.MAKE_CREDENTIAL,
            domain = "example.com",
            onDismiss = remember { {} },
        )
    }
}

@YubiKitPreview
@Composable
private fun GetAssertionIncorrectUvPreview() {
    PreviewContent {
        // Shows the assertion variant in its error state, with three attempts left.
        MatchFingerprint(
            operation = FidoClientService.Operation.GET_ASSERTION,
            domain = "example.com",
            error = Error.IncorrectUvError(attemptsRemaining = 3),
            onDismiss = remember { {} },
        )
    }
}
