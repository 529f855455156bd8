/*
 * Registro's limits, the same the API applies: name 2..80 letters and single spaces, cédula 5..12 digits.
 */
package dev.biometrics.ejemplo

import org.junit.Assert.assertEquals
import org.junit.Test

class RegistroTest {
    @Test
    fun nombreSeNormalizaYLlevaDe2a80Letras() {
        // Inner runs of spaces, tabs and newlines collapse to one space, and the ends are trimmed.
        assertEquals("Ana María Pérez", Registro.nombre("  Ana \t María\n  Pérez "))
        assertEquals("", Registro.nombre("   "))
        val validos = listOf("Al", "José Ñúñez", "a".repeat(80))
        // Invalid: empty, one letter, 81 letters, a digit, a hyphen and an apostrophe; accented
        // letters and Ñ are valid.
        val invalidos = listOf("", "A", "a".repeat(81), "Ana 2", "Ana-María", "O'Brien")
        // A valid name gives a null error; an invalid one gives the same message the app shows for
        // the API's invalid_name.
        assertEquals(validos.map { null }, validos.map(Registro::errorNombre))
        assertEquals(invalidos.map { Mensajes.error(ApiError("invalid_name")) }, invalidos.map(Registro::errorNombre))
    }

    @Test
    fun cedulaLlevaDe5a12DigitosSinPuntosNiGuiones() {
        val validas = listOf("12345", "123456789012")
        // Too short, too long, dots, hyphens, an inner space and digits outside 0-9 are all
        // rejected.
        val invalidas = listOf("", "1234", "1234567890123", "12.345.678", "12-345678", "12345 678", "١٢٣٤٥")
        assertEquals(validas.map { null }, validas.map(Registro::errorCedula))
        assertEquals(invalidas.map { Mensajes.error(ApiError("invalid_national_id")) }, invalidas.map(Registro::errorCedula))
    }
}
