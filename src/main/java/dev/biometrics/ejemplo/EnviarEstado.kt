/*
 * Fetches the account status from the API as an EstadoCuenta.
 */
package dev.biometrics.ejemplo

suspend fun MainActivity.enviarEstado(): EstadoCuenta = api.estado()
