/*
 * Shared type scale where each text role carries a size in sp, a font resource and a line-spacing
 * multiplier, with 1.15 used when a role omits it. Roles are passed by name to the text helpers,
 * such as the scanner's texto calls.
 */
package dev.biometrics.ejemplo

import androidx.annotation.FontRes

/**
 * Escala tipográfica compartida: por cada rol, tamaño en sp, fuente IBM Plex Sans e interlineado.
 */
enum class Estilo(val sp: Float, @param:FontRes val peso: Int, val interlineado: Float = 1.15f) {
    /**
     * The largest role and the only one spaced tighter than the default, at 1.1.
     */
    MONTO(sp = 38f, peso = R.font.ibm_plex_sans_bold, interlineado = 1.1f),
    DISPLAY(sp = 28f, peso = R.font.ibm_plex_sans_bold, interlineado = 1.15f),
    TITULO(sp = 22f, peso = R.font.ibm_plex_sans_semibold),
    SUBTITULO(sp = 18f, peso = R.font.ibm_plex_sans_semibold),
    CUERPO(sp = 16f, peso = R.font.ibm_plex_sans_regular, interlineado = 1.2f),
    CUERPO_FUERTE(sp = 16f, peso = R.font.ibm_plex_sans_semibold),
    DETALLE(sp = 14f, peso = R.font.ibm_plex_sans_regular, interlineado = 1.2f),
    DETALLE_FUERTE(sp = 14f, peso = R.font.ibm_plex_sans_semibold),
    ETIQUETA(sp = 13f, peso = R.font.ibm_plex_sans_medium),
    MINI(sp = 12f, peso = R.font.ibm_plex_sans_medium),
}
