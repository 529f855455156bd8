/*
 * Starts a facial session through the API, passing false to begin.
 */
package dev.biometrics.ejemplo

import dev.biometrics.facial.FacialSession

suspend fun MainActivity.iniciarSesion(): FacialSession =
    api.begin(false)
