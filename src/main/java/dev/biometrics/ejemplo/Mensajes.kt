/*
 * Turns failures and engine retry reasons into Spanish messages for the user. error trusts a
 * BancoError's own text and maps an ApiError by its code. Any other exception gets the generic
 * connectivity message. reintento maps retry reasons the same way but falls back to a different
 * generic retry hint, so an unknown reason never shows the connectivity message.
 */
package dev.biometrics.ejemplo

// ---------------------------------------------------------------------------
// Errores → castellano claro. Tres vías: error propio del app, código de la
// API y razón de reintento del motor.
// ---------------------------------------------------------------------------

internal object Mensajes {

    /** Mensaje genérico cuando no hay uno más concreto. */
    const val SIN_CONEXION =
        "No se pudo completar la operación. Comprueba que el teléfono y la PC estén en la misma red Wi-Fi y que la API y Mercado Ejemplo estén activos."

    /**
     * Codes are matched as exact, case-sensitive strings. An unlisted ApiError code and a non-API
     * exception both end in SIN_CONEXION, so a new server code shows the network hint until it is
     * added here. Several face-quality codes share one message.
     */
    fun error(failure: Exception): String = when (failure) {
        is BancoError -> failure.mensaje
        is ApiError -> when (failure.code) {
            "invalid_name" -> "Escribe tu nombre completo (2 a 80 letras)."
            "invalid_national_id" -> "La cédula debe tener entre 5 y 12 números, sin puntos ni guiones."
            "no_face", "face_too_small", "blurred_face", "multiple_faces" ->
                "La API necesita una imagen más clara de un solo rostro."
            "presence_unconfirmed" -> "La API no pudo confirmar la presencia. Prueba con luz uniforme."
            "invalid_or_used_session" -> "El intento venció. Inicia uno nuevo."
            "national_id_taken" -> "Esta cédula ya está registrada en otro dispositivo."
            "already_registered" -> "Este dispositivo ya tiene una persona registrada."
            "profile_missing" -> "Primero registra tu nombre y cédula."
            "already_enrolled", "reference_missing" -> "El registro cambió. Actualiza el estado de la cuenta."
            else -> SIN_CONEXION
        }
        else -> SIN_CONEXION
    }

    /** Razón de reintento del motor → una acción concreta.
     *  Desconocida o ausente → mensaje genérico. */
    fun reintento(reason: String?): String = when (reason) {
        "no_face", "FACE_CHANGED", "face_changed" ->
            "Se perdió el seguimiento. Gira despacio manteniendo la cara visible."
        "off_center", "face_too_small" ->
            "Acerca el teléfono y mantén la cara centrada durante el giro."
        "multiple_faces" -> "Apareció más de un rostro. Repite la captura a solas."
        "blurred_face" -> "La imagen salió borrosa. Haz el giro más despacio y mantén la posición."
        "timeout_or_invalid_frame" -> "La captura caducó o llegó incompleta. Inicia otro intento."
        "interrupted_capture" -> "Se interrumpió el envío de imágenes. Vuelve a iniciar la captura."
        "presence_unconfirmed" -> "La prueba de presencia no se completó. Repite los gestos con buena iluminación."
        "invalid_or_used_session" -> "El intento venció. Inicia uno nuevo."
        "profile_missing" -> "Primero registra tu nombre y cédula."
        else -> "No se completó la captura. Vuelve a intentarlo."
    }
}
