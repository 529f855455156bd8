/*
 * Holds one frame's face measurements and turns them into at most one guidance message, checked in
 * a fixed priority: face count, then face size, then centering.
 */
package dev.biometrics.facial

/**
 * Señales estructuradas para realimentar al usuario durante la captura guiada:
 * cuántos rostros hay en cuadro y qué tan centrado/cercano está.
 */
data class Signals(
    val count: Int,
    val widthRatio: Float = 0f, // ancho del rostro relativo al del cuadro
    val offset: Float = 0f, // desplazamiento del centro respecto al centro del cuadro
    val yaw: Float = 0f, // rotación de izquierda a derecha
    val pitch: Float = 0f, // inclinación arriba/abajo
    val leftEye: Float? = null, // ojo izquierdo
    val rightEye: Float? = null, // ojo derecho
    val smile: Float? = null // sonrisa
) {
    /** Instrucción corta para el usuario, o null si la posición es correcta. */
    val hint: String?
        get() =
            when {
                count == 0 -> "Coloca tu rostro frente a la cámara"
                count > 1 -> "Solo una persona en el encuadre"
                // Only the first failing check is reported: with widthRatio 0.2 and offset 0.3 the
                // user is told to come closer, not to center.
                widthRatio < 0.25f -> "Acércate a la cámara"
                offset > 0.25f -> "Centra tu rostro"
                else -> null
            }
}
