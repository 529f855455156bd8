/*
 * Builds an edge-to-edge screen root: a FrameLayout holding a scrolling column, a fill view behind
 * the status bar and an optional bottom bar pinned over the scroll. The insets listener stores the
 * top and bottom insets in arriba and abajo, then calls aplicar. aplicar pads the header, fill
 * view, scroll and bar from those values plus base paddings saved as view tags in montar. montar
 * replaces the content wholesale and re-requests insets, while aviso overlays short-lived messages
 * above the bar.
 */
package dev.biometrics.ejemplo

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.math.max

/** Contenedor: cabecera opcional + scroll + barra inferior opcional. Ajusta
 *  los rellenos a las barras del sistema y al teclado. */
internal class Pantalla(private val activity: Activity) {
    val raiz = FrameLayout(activity).apply { setBackgroundColor(Paleta.FONDO) }
    private val scroll = ScrollView(activity).apply {
        // isFillViewport stretches short content to full height; clipToPadding false lets content
        // scroll into the padded areas under the header and bar.
        isFillViewport = true
        clipToPadding = false
    }
    val contenido = activity.columna().apply { clipChildren = false }

    // Relleno pintado bajo la barra de estado.
    private val velo = View(activity)
    private var cabecera: View? = null
    private var barra: View? = null
    private var arriba = 0
    private var abajo = 0

    fun estatusClaro(claro: Boolean) {
        WindowInsetsControllerCompat(activity.window, raiz)
            .isAppearanceLightStatusBars = claro
    }

    init {
        // Once content draws behind the system bars, every inset must be applied by hand, which
        // the listener below does.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false) // borde a borde
        scroll.addView(contenido)
        raiz.addView(scroll, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        raiz.addView(velo, FrameLayout.LayoutParams(MATCH_PARENT, 0, Gravity.TOP))
        activity.setContentView(raiz)
        ViewCompat.setOnApplyWindowInsetsListener(raiz) { _, insets ->
            val sistema = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val teclado = insets.getInsets(WindowInsetsCompat.Type.ime())
            arriba = sistema.top
            // The keyboard inset usually exceeds the navigation bar while it is open, so max picks
            // whichever covers more, e.g. 48 vs 800 gives 800.
            abajo = max(sistema.bottom, teclado.bottom)
            aplicar()
            // Insets are returned unconsumed, so child views can still read them.
            insets
        }
    }

    /** Instala cabecera + cuerpo, y una barra inferior anclada (opcional). */
    fun montar(cabecera: View?, cuerpo: View, barra: View? = null) {
        // Barras claras (iconos oscuros) sobre fondo claro; contrario con cabecera navy.
        estatusClaro(cabecera == null)
        contenido.removeAllViews()
        // Only the old bar needs removing from raiz; the old header lived in contenido, which was
        // just cleared.
        this.barra?.let { raiz.removeView(it) }
        this.cabecera = cabecera
        this.barra = barra
        // The base top padding is saved so aplicar adds arriba to it instead of to an already
        // inset value.
        cabecera?.setTag(R.id.padding_superior, cabecera.paddingTop)
        cabecera?.let { contenido.addView(it) }
        if (cuerpo is ViewGroup) cuerpo.clipChildren = false
        contenido.addView(cuerpo, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        if (barra != null) {
            // El padding inferior BASE se memoriza una vez: aplicar() lo reaplica
            // al recomponer un teclado ya abierto y si no se acumularía.
            barra.setTag(R.id.padding_inferior, barra.paddingBottom)
            raiz.addView(barra, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
        }
        // Se piden de nuevo los insets para las vistas recién montadas.
        ViewCompat.requestApplyInsets(raiz)
        aplicar()
    }

    private fun aplicar() {
        // Example: base 16 and arriba 63 give 79; recomputing from the tag keeps repeated inset
        // passes from stacking.
        cabecera?.let { it.setPadding(it.paddingLeft, it.getTag(R.id.padding_superior) as Int + arriba, it.paddingRight, it.paddingBottom) }
        velo.setBackgroundColor(if (cabecera == null) Paleta.FONDO else Paleta.NAVY)
        velo.layoutParams = velo.layoutParams.apply { height = arriba }
        // With a header, the header absorbs the status-bar inset, so the scroll needs no top
        // padding.
        val top = if (cabecera == null) arriba else 0
        val bar = barra
        if (bar != null) {
            bar.setPadding(bar.paddingLeft, bar.paddingTop, bar.paddingRight, bar.getTag(R.id.padding_inferior) as Int + abajo)
            // Padding (no margen): el contenido scrolea DETRÁS de la barra y
            // puede llegar a su tope. La altura real se conoce tras el layout.
            scroll.setPadding(0, top, 0, bar.height)
            // The identity check skips a stale retry when montar has already swapped in a
            // different bar.
            bar.post { if (this.barra === bar) scroll.setPadding(0, top, 0, bar.height) }
        } else {
            // With no bar, the scroll clears the navigation bar or keyboard directly.
            scroll.setPadding(0, top, 0, abajo)
        }
    }

    /** Barra de acción con elevación. */
    fun barraInferior(vararg vistas: View): LinearLayout = activity.columna().apply {
        setPadding(activity.dp(20), activity.dp(14), activity.dp(20), activity.dp(14))
        setBackgroundColor(Paleta.SUPERFICIE)
        elevation = activity.dpf(12f)
        // The first view gets no top spacing, and every later one is spaced 8 from the previous.
        vistas.forEachIndexed { i, v -> agregar(v, arriba = if (i == 0) 0 else 8) }
    }

    /** Aviso transitorio flotando sobre la barra inferior. */
    fun aviso(copy: String) {
        val vista = activity.texto(copy, Estilo.DETALLE_FUERTE, Paleta.SOBRE_NAVY).apply {
            setPadding(activity.dp(18), activity.dp(14), activity.dp(18), activity.dp(14))
            background = redondeado(Paleta.TEXTO, activity.dpf(14f))
            elevation = activity.dpf(8f)
        }
        val margen = activity.dp(16)
        raiz.addView(vista, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM).apply {
            // The bottom margin lifts the message above the bar and the bottom inset, e.g. margen
            // 48, abajo 0, bar 200 gives 248.
            setMargins(margen, 0, margen, margen + abajo + (barra?.height ?: 0))
        })
        vista.announceForAccessibility(copy)
        vista.entrar()
        // Each message removes itself after 2600 ms, so several calls stack overlapping views
        // until each one expires.
        vista.postDelayed({ raiz.removeView(vista) }, 2600)
    }
}
