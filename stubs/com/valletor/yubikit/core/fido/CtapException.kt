// Stand-in for the SDK core's CtapException, which can't be had here: an exception carrying a
// CTAP 2 status code, with the codes that the screens name.
package com.valletor.yubikit.core.fido

class CtapException(val ctapError: Byte) : Exception("CTAP error: 0x%02x".format(ctapError)) {
    companion object {
        const val ERR_CREDENTIAL_EXCLUDED: Byte = 0x19
        const val ERR_KEY_STORE_FULL: Byte = 0x28
        const val ERR_NO_CREDENTIALS: Byte = 0x2E
        const val ERR_USER_ACTION_TIMEOUT: Byte = 0x2F
        const val ERR_PUAT_REQUIRED: Byte = 0x36
        const val ERR_UV_INVALID: Byte = 0x3F
    }
}
