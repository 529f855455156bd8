/*
 * Gestures Session can request, each with its on-screen prompt text.
 */
package dev.biometrics.facial

internal enum class Gesture(val instruction: String) {
    BLINK("Parpadea"),
    LEFT("Gira la cabeza a tu izquierda"),
    RIGHT("Gira la cabeza a tu derecha"),
    SMILE("Sonríe"),
    NOD("Asiente con la cabeza"),
}
