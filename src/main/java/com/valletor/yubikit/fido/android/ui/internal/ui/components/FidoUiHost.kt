package com.valletor.yubikit.fido.android.ui.internal.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

/**
 * Carries the [FidoPresentation] chosen by [FidoUiHost] down to descendants that need to adapt
 * to the surface.
 */
internal val LocalFidoPresentation = compositionLocalOf { FidoPresentation.BottomSheet }

/**
 * Reads the current window size class and maps it to a [FidoPresentation]: windows lower than
 * 480 dp use full screen, windows at least 600 dp wide use a dialog, all others a bottom sheet.
 */
@Composable
internal fun rememberFidoPresentation(): FidoPresentation {
    val sizeClass = currentWindowAdaptiveInfo().windowSizeClass
    return when {
        // Height is checked first, so a short window gets full screen even when wide: 800 dp by
        // 400 dp gives FullScreen, not Dialog.
        !sizeClass.isHeightAtLeastBreakpoint(480) ->
            FidoPresentation.FullScreen
        // Widths from 0 up to 600 dp with height at least 480 dp fall through to the bottom sheet.
        sizeClass.isWidthAtLeastBreakpoint(600) ->
            FidoPresentation.Dialog
        else -> FidoPresentation.BottomSheet
    }
}

/**
 * Renders [content] in the host appropriate to the current window size class:
 *
 * - [FidoPresentation.BottomSheet] → [ModalBottomSheet] (honours [sheetState])
 * - [FidoPresentation.Dialog]      → [BasicAlertDialog] (centered)
 * - [FidoPresentation.FullScreen]  → full-bleed [Surface]
 *
 * The host applies the appropriate edge-to-edge insets internally:
 *
 *  - [FidoPresentation.BottomSheet] — inner [Box] applies [safeDrawingPadding] + [imePadding].
 *  - [FidoPresentation.Dialog]      — [Surface] applies [imePadding].
 *  - [FidoPresentation.FullScreen]  — inner [Box] applies [safeDrawingPadding] + [imePadding].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FidoUiHost(
    sheetState: SheetState,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    val presentation = rememberFidoPresentation()
    // The remembered movable content is created once, so it reads content through this state to
    // always call the latest lambda.
    val currentContent by rememberUpdatedState(content)
    // movableContentOf lets the content keep its composition state when a window size change moves
    // it to a different host, instead of being recreated.
    val movableContent = remember {
        movableContentOf { currentContent() }
    }
    CompositionLocalProvider(LocalFidoPresentation provides presentation) {
        when (presentation) {
            // Window insets are zeroed here so the inner Box applies safe-drawing and IME padding
            // once, not twice.
            FidoPresentation.BottomSheet -> ModalBottomSheet(
                onDismissRequest = onDismissRequest,
                sheetState = sheetState,
                sheetMaxWidth = 480.dp,
                scrimColor = Color.Transparent,
                dragHandle = ComposableSingletonsFidoUiHost.emptyLambda,
                contentWindowInsets = { WindowInsets(0) },
            ) { Box(Modifier.safeDrawingPadding().imePadding()) { movableContent() } }

            // With the platform default width off, the Surface's widthIn and heightIn caps set the
            // dialog size.
            FidoPresentation.Dialog ->
                BasicAlertDialog(
                    onDismissRequest = onDismissRequest,
                    properties = DialogProperties(
                        usePlatformDefaultWidth = false,
                        decorFitsSystemWindows = false,
                    ),
                ) {
                    Surface(
                        shape = MaterialTheme.shapes.extraLarge,
                        color = MaterialTheme.colorScheme.surfaceContainerLow,
                        modifier = Modifier
                            .widthIn(max = 480.dp)
                            .heightIn(max = 560.dp)
                            .imePadding(),
                    ) { movableContent() }
                }

            FidoPresentation.FullScreen ->
                Surface(
                    color = MaterialTheme.colorScheme.surfaceContainerLow,
                    modifier = Modifier.fillMaxSize(),
                ) { Box(Modifier.fillMaxSize().safeDrawingPadding().imePadding()) { movableContent() } }
        }
    }
}
