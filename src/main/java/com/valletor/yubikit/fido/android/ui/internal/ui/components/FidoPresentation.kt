package com.valletor.yubikit.fido.android.ui.internal.ui.components

/** Controls whether FIDO UI is shown in a bottom sheet, a dialog or full-screen. */
internal enum class FidoPresentation {
    /**
     * Declaration order fixes ordinal values, so reordering changes ordinal-based comparisons.
     */
    BottomSheet,
    Dialog,
    FullScreen,
}
