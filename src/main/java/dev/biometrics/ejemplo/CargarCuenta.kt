/*
 * Loads the Cuenta from the API's banco client, the same call enviarCuenta makes.
 */
package dev.biometrics.ejemplo

internal suspend fun MainActivity.cargarCuenta(): Cuenta = api.banco().cuenta()
