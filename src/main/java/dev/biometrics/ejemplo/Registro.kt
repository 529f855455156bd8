/*
 * Local checks of the registration form, by the same rules the API applies (invalid_name,
 * invalid_national_id); each error function gives the field's message or null.
 */
package dev.biometrics.ejemplo

internal object Registro {
    private val NOMBRE = Regex("[\\p{L} ]{2,80}")
    private val CEDULA = Regex("[0-9]{5,12}")

    /** Sin espacios en los extremos y con uno solo entre palabras. */
    fun nombre(raw: String): String = raw.trim().split(Regex("\\s+")).joinToString(" ")

    fun errorNombre(nombre: String): String? =
        if (NOMBRE.matches(nombre)) null else Mensajes.error(ApiError("invalid_name"))

    fun errorCedula(cedula: String): String? =
        if (CEDULA.matches(cedula)) null else Mensajes.error(ApiError("invalid_national_id"))
}
