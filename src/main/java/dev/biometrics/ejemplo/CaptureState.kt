/*
 * Keeps MainActivity's screen data across recreation: the pending capture, the server status, the
 * loaded account, the typed registration fields with their errors and the hidden-balance flag.
 */
package dev.biometrics.ejemplo

import androidx.lifecycle.ViewModel

internal class CaptureState : ViewModel() {
    /** Sesión facial creada y aún sin resultado. */
    var pending = false
    /** null: estado desconocido; false: perfil sin enrolar; true: enrolado. */
    var registered: Boolean? = null
    var perfil: Perfil? = null
    var cuenta: Cuenta? = null
    var nombre = ""
    var cedula = ""
    var errorNombre: String? = null
    var errorCedula: String? = null
    var saldoOculto = false
}
