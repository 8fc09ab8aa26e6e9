/*
 * Names the two FIDO operations that the screens below switch their header text on.
 */
package com.valletor.yubikit.fido.android.ui.internal

class FidoClientService {
    /** The FIDO operation that a screen guides the person through. */
    enum class Operation { MAKE_CREDENTIAL, GET_ASSERTION }
}
