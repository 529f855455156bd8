/*
 * Loads the Cuenta from the API's banco client, the same call enviarCuenta makes.
 */
package dev.biometrics.ejemplo

suspend fun MainActivity.cargarCuenta(): Cuenta = api.banco().cuenta()
