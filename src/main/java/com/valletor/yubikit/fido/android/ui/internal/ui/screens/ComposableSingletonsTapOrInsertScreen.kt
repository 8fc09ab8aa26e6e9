/*
 * Holds the sample content for the two TapOrInsertSecurityKey previews, one for each NFC case.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.runtime.Composable

import com.valletor.yubikit.fido.android.ui.internal.FidoClientService

/**
 * One instance of each lambda, held in this object, is reused on every call instead of being
 * rebuilt.
 */
internal object ComposableSingletonsTapOrInsertScreen {

    /**
     * Make-credential variant with false as the flag and a no-op callback.
     */
    internal val insertPreviewLambda: @Composable () -> Unit = {
        TapOrInsertSecurityKey(FidoClientService.Operation.MAKE_CREDENTIAL, false, {})
    }

    /**
     * Passing true for isNfcAvailable shows the tap-or-insert title, where insertPreviewLambda
     * shows the insert-only title.
     */
    internal val tapOrInsertPreviewLambda: @Composable () -> Unit = {
        TapOrInsertSecurityKey(FidoClientService.Operation.GET_ASSERTION, true, {})
    }
}
