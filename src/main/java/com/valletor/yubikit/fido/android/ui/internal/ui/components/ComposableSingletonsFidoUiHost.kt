package com.valletor.yubikit.fido.android.ui.internal.ui.components

import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas used by [FidoUiHost].
 */
internal object ComposableSingletonsFidoUiHost {
    /**
     * Renders nothing, for any slot that needs an empty composable.
     */
    val emptyLambda: @Composable () -> Unit = {}
}
