/*
 * Keeps mutable payment-flow fields in a ViewModel shared by screens; all start null or false
 * until callers set them.
 */
package dev.biometrics.ejemplo

import androidx.lifecycle.ViewModel

/**
 * Estado transitorio del flujo de pago. Sobrevive a las recreaciones por rotación,
 * pero no a la muerte del proceso.
 */
internal class PagoEstado : ViewModel() {
    internal var orden: Orden? = null
    internal var comprobante: Comprobante? = null
    internal var aprobacion: String? = null
    internal var pendiente = false
    internal var sinRegistro = false
}
