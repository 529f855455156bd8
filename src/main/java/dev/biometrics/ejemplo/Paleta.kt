/*
 * Holds the app's colors as Int constants. The toInt calls are needed because literals starting
 * 0xFF exceed Int range and would otherwise be Long. MarcoEscaner uses TURQUESA for its brackets
 * and scan bar. Pantalla uses FONDO and NAVY for the status-bar fill depending on whether a header
 * is mounted.
 */
package dev.biometrics.ejemplo

/** Paleta de la app de ejemplo. */
internal object Paleta {
    const val NAVY = 0xFF0B2545.toInt()        // primario
    const val NAVY_2 = 0xFF13315C.toInt()
    const val TURQUESA = 0xFF14B8A6.toInt()    // acento de marca
    const val PELIGRO = 0xFFB91C1C.toInt()
    const val AVISO = 0xFFB45309.toInt()
    const val INFO_SUAVE = 0xFFE0EDFF.toInt()
    const val AZUL = 0xFF1D4E89.toInt()
    const val FONDO = 0xFFF4F6FA.toInt()
    const val SUPERFICIE = 0xFFFFFFFF.toInt()
    const val SUPERFICIE_2 = 0xFFEEF2F7.toInt()
    const val TEXTO = 0xFF0F172A.toInt()
    const val SECUNDARIO = 0xFF475569.toInt()
    const val BORDE = 0xFFE2E8F0.toInt()
    const val EXITO = 0xFF047857.toInt()
    const val TURQUESA_OSCURO = 0xFF0F766E.toInt()
    const val EXITO_SUAVE = 0xFFD1FAE5.toInt()
    const val AVISO_SUAVE = 0xFFFEF3C7.toInt()
    const val PELIGRO_SUAVE = 0xFFFEE2E2.toInt()
    const val TURQUESA_SUAVE = 0xFFCCFBF1.toInt()
    const val SOBRE_NAVY = 0xFFFFFFFF.toInt()
    const val SOBRE_NAVY_2 = 0xFFC7D7EE.toInt()
}
