/*
 * Asks the API to register a profile from a name and cedula.
 */
package dev.biometrics.ejemplo

suspend fun MainActivity.registrarPerfil(nombre: String, cedula: String): Perfil = api.registrar(nombre, cedula)
