/*
 * Groups three Long constants, ordered from the smallest to the largest value.
 */
package dev.biometrics.ejemplo

internal object Duracion {
    const val CORTA = 150L
    const val MEDIA = 250L
    const val LARGA = 400L
}
