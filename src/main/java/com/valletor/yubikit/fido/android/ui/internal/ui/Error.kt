/*
 * Models what went wrong as a sealed hierarchy, so screens can pick out the attempt-counting PIN
 * and UV errors by type and ask isTerminal whether retrying the same request could help.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui

/** The errors that the FIDO screens show. */
sealed class Error {
    /**
     * Base of the PIN and UV errors, which pass no exception, so theirs is always null.
     */
    open class OperationError(val exception: Exception? = null) : Error()

    class IncorrectPinError(val attemptsRemaining: Int) : OperationError()

    class IncorrectUvError(val attemptsRemaining: Int) : OperationError()

    object DeviceIneligibleError : Error()

    class ExtensionUnsupportedError(
        val errorName: String? = null,
        val errorDesc: String? = null,
    ) : Error()

    object DeviceNotConfiguredError : Error()

    object TagLostError : Error()

    object UnknownError : Error()

    /** True where retrying the same request cannot help: the key or the request can't do it. */
    fun isTerminal(): Boolean =
        this is DeviceIneligibleError || this is ExtensionUnsupportedError || this is DeviceNotConfiguredError
}
