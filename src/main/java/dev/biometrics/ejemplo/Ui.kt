/*
 * Builds the app's views in code: scaled sizes, tinted icons, rounded and ripple backgrounds,
 * rows, cards, buttons and banners, each returned ready to add to a layout. Most builders call
 * `dp`/`dpf` and `redondeado` and hang off `Context`, so any Activity or View context can use
 * them. The formatting helpers parse UTC timestamps through one per-thread parser and render them
 * in Spanish. Animated helpers check the system animator scale first, so nothing moves when the
 * user has turned animations off.
 */
package dev.biometrics.ejemplo

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Sistema visual: tipografía, color y componentes de interfaz.
 */

// Caché de fuentes por id de recurso.
private val fuentes = HashMap<Int, Typeface?>()
/**
 * Loads each font resource once, including a null result, and reuses it on later calls for the
 * same id.
 */
fun Context.fuente(id: Int): Typeface? = fuentes.getOrPut(id) { ResourcesCompat.getFont(this, id) }
/**
 * Adds 0.5 before truncating, so the result is rounded; at density 2.75, dp(16) = 44 + 0.5 = 44.5,
 * which becomes 44.
 */
fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
fun Context.dpf(value: Float): Float = value * resources.displayMetrics.density
/**
 * An animator duration scale of 0 means animations are disabled; the default of 1 applies when the
 * setting is absent.
 */
fun Context.animaciones(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f

/**
 * SimpleDateFormat is not thread-safe, so each thread gets its own parser; the X pattern accepts a
 * trailing Z or a numeric offset.
 */
private val iso = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
}
private val ES: Locale = Locale.forLanguageTag("es")

/**
 * Text size is in sp, and the typeface and line-spacing multiplier come from `estilo`; font
 * padding is turned off so text boxes match the type size.
 */
fun Context.texto(copy: CharSequence, estilo: Estilo = Estilo.CUERPO, color: Int = Paleta.TEXTO): TextView =
    TextView(this).apply {
        text = copy; setTextSize(TypedValue.COMPLEX_UNIT_SP, estilo.sp)
        typeface = fuente(estilo.peso); setTextColor(color)
        setLineSpacing(0f, estilo.interlineado); includeFontPadding = false
    }

/**
 * Icons are decorative and hidden from accessibility; the LinearLayout params mean callers using
 * other parents override them.
 */
fun Context.icono(res: Int, color: Int, tam: Int = 24): ImageView = ImageView(this).apply {
    setImageDrawable(tinte(res, color)); importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    layoutParams = LinearLayout.LayoutParams(dp(tam), dp(tam))
}

/**
 * mutate() keeps the tint from spreading to other drawables loaded from the same resource; `!!`
 * throws if the resource cannot be loaded.
 */
fun Context.tinte(res: Int, color: Int): Drawable =
    ContextCompat.getDrawable(this, res)!!.mutate().apply { setTint(color) }

fun redondeado(color: Int, radio: Float, borde: Int? = null, grosor: Int = 0) = GradientDrawable().apply {
    setColor(color); cornerRadius = radio
    if (borde != null) setStroke(grosor, borde)
}

fun fondoCabecera() = GradientDrawable(
    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Paleta.NAVY, Paleta.NAVY_2)
)

/**
 * Layer 1 is a band of height dp(alto) pinned to the top over a full-size base layer, giving a
 * header colour that spills into the page.
 */
fun Context.solapado(alto: Int): Drawable = LayerDrawable(
    arrayOf(ColorDrawable(Paleta.FONDO), ColorDrawable(Paleta.NAVY_2))
).apply {
    setLayerGravity(1, Gravity.TOP or Gravity.FILL_HORIZONTAL)
    setLayerHeight(1, dp(alto))
}

fun degradado(radio: Float, vararg colores: Int) = GradientDrawable(
    GradientDrawable.Orientation.TL_BR, colores
).apply { cornerRadius = radio }

/**
 * The mask is null, so the ripple is bounded by the content drawable.
 */
fun pulsable(contenido: Drawable, ripple: Int = 0x1F0F172A) =
    RippleDrawable(ColorStateList.valueOf(ripple), contenido, null)

fun Context.columna(padding: Int = 0) = LinearLayout(this).apply {
    orientation = LinearLayout.VERTICAL
    if (padding > 0) setPadding(dp(padding), dp(padding), dp(padding), dp(padding))
}

/**
 * Children are centred vertically; when `espacio` > 0, an invisible divider of that width is shown
 * only between children, as a gap.
 */
fun Context.fila(espacio: Int = 0) = LinearLayout(this).apply {
    orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
    if (espacio > 0) dividerDrawable = GradientDrawable().apply { setSize(dp(espacio), 0) }
    if (espacio > 0) showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

/**
 * The thin border is added only when the card keeps the default colour; any other colour gets no
 * stroke.
 */
fun Context.tarjeta(color: Int = Paleta.SUPERFICIE, padding: Int = 20) = columna(padding).apply {
    background = redondeado(color, dpf(20f), if (color == Paleta.SUPERFICIE) Paleta.BORDE else null, dp(1))
}

/**
 * A positive weight forces the width to 0 so the weight alone decides how the row's remaining
 * space is shared.
 */
fun LinearLayout.agregar(view: View, arriba: Int = 0, ancho: Int = LinearLayout.LayoutParams.MATCH_PARENT, peso: Float = 0f) {
    addView(view, LinearLayout.LayoutParams(if (peso > 0f) 0 else ancho, LinearLayout.LayoutParams.WRAP_CONTENT, peso).apply {
        topMargin = context.dp(arriba)
    })
}

fun Context.separador(arriba: Int = 12, abajo: Int = 12) = View(this).apply {
    setBackgroundColor(Paleta.BORDE)
    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)).apply {
        topMargin = dp(arriba); bottomMargin = dp(abajo)
    }
}

/**
 * Text buttons get a 48dp minimum height and all others 56dp; the label doubles as the content
 * description.
 */
fun Context.boton(copy: String, tipo: TipoBoton = TipoBoton.PRIMARIO, iconoRes: Int? = null,
                  onClick: () -> Unit) = Boton(this).apply {
    orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER
    minimumHeight = dp(if (tipo == TipoBoton.TEXTO) 48 else 56)
    setPadding(dp(20), 0, dp(20), 0)
    isClickable = true; isFocusable = true; contentDescription = copy
    // Each type chooses a background, a tint used by both icon and label, and a ripple colour, in
    // that order.
    val (fondo, tinta, ripple) = when (tipo) {
        TipoBoton.PRIMARIO -> Triple(redondeado(Paleta.NAVY, dpf(28f)), Paleta.SOBRE_NAVY, 0x33FFFFFF)
        TipoBoton.TURQUESA -> Triple(redondeado(Paleta.TURQUESA, dpf(28f)), Paleta.NAVY, 0x330B2545)
        TipoBoton.SECUNDARIO -> Triple(redondeado(Paleta.SUPERFICIE, dpf(28f), Paleta.BORDE, dp(1)), Paleta.NAVY, 0x1F0B2545)
        TipoBoton.TEXTO -> Triple(redondeado(0, dpf(24f)), Paleta.AZUL, 0x1F1D4E89)
        TipoBoton.CLARO -> Triple(redondeado(0x26FFFFFF, dpf(28f)), Paleta.SOBRE_NAVY, 0x33FFFFFF)
    }
    background = pulsable(fondo, ripple)
    // A 10dp empty view separates the optional icon from the label.
    if (iconoRes != null) { addView(this@boton.icono(iconoRes, tinta, 20)); addView(View(context), LinearLayout.LayoutParams(dp(10), 1)) }
    // The label is hidden from accessibility because the container already carries the same text,
    // which avoids a double reading.
    addView(texto(copy, Estilo.CUERPO_FUERTE, tinta).apply { importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO })
    setOnClickListener { onClick() }
}

/**
 * A 24dp icon is centred in a 48dp oval touch target; a `fondo` of 0 leaves the oval transparent.
 */
fun Context.botonIcono(res: Int, descripcion: String, color: Int, fondo: Int = 0,
                       onClick: () -> Unit) = FrameLayout(this).apply {
    contentDescription = descripcion; isClickable = true; isFocusable = true
    background = pulsable(GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(fondo) }, 0x33FFFFFF)
    addView(this@botonIcono.icono(res, color), FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
    layoutParams = LinearLayout.LayoutParams(dp(48), dp(48))
    setOnClickListener { onClick() }
}

fun Context.circuloIcono(res: Int, tinta: Int, fondo: Int, tam: Int = 44, icono: Int = 22) = FrameLayout(this).apply {
    background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(fondo) }
    addView(this@circuloIcono.icono(res, tinta, icono), FrameLayout.LayoutParams(dp(icono), dp(icono), Gravity.CENTER))
    layoutParams = LinearLayout.LayoutParams(dp(tam), dp(tam)); importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
}

/**
 * The label takes all remaining width through weight 1, and the value is end-aligned after it.
 */
fun Context.par(izq: String, der: String, fuerte: Boolean = false, colorValor: Int = Paleta.TEXTO) =
    fila().apply {
        addView(texto(izq, if (fuerte) Estilo.CUERPO_FUERTE else Estilo.DETALLE,
            if (fuerte) Paleta.TEXTO else Paleta.SECUNDARIO), LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(texto(der, if (fuerte) Estilo.SUBTITULO else Estilo.DETALLE_FUERTE, colorValor).apply { gravity = Gravity.END })
        // The row is one focusable node described as "label: value", so a screen reader reads the
        // pair together.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true; contentDescription = "$izq: $der"
    }

/**
 * Types 1, 2 and 3 select their own palette and icon; any other value, 0 included, falls to the
 * last branch. The body text keeps its tinted colour except for type 0.
 */
fun Context.mensaje(copy: String, tipo: Int = 0) = fila(12).apply {
    val (fondo, tinta, icono) = when (tipo) {
        1 -> Triple(Paleta.PELIGRO_SUAVE, Paleta.PELIGRO, R.drawable.ic_alerta)
        2 -> Triple(Paleta.EXITO_SUAVE, Paleta.EXITO, R.drawable.ic_check)
        3 -> Triple(Paleta.AVISO_SUAVE, Paleta.AVISO, R.drawable.ic_reloj)
        else -> Triple(Paleta.INFO_SUAVE, Paleta.AZUL, R.drawable.ic_escudo)
    }
    // Overrides the centring set by `fila` so the icon aligns with the first line of long text.
    gravity = Gravity.TOP; setPadding(dp(16), dp(14), dp(16), dp(14))
    background = redondeado(fondo, dpf(16f))
    addView(this@mensaje.icono(icono, tinta, 20))
    addView(texto(copy, Estilo.DETALLE, if (tipo == 0) Paleta.TEXTO else tinta),
        LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    // A polite live region announces the message when it appears or changes.
    accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
}

fun Context.skeleton(alto: Int, radio: Float = 16f) = View(this).apply {
    background = redondeado(Paleta.SUPERFICIE_2, dpf(radio))
    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(alto))
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    // Pulses alpha between 1 and 0.45 every 900 ms, reversing forever; the placeholder stays
    // static when animations are off.
    if (animaciones()) ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.45f).apply {
        duration = 900; repeatMode = ValueAnimator.REVERSE; repeatCount = ValueAnimator.INFINITE; start()
    }
}

fun View.entrar(retraso: Long = 0L) {
    if (!context.animaciones()) return
    // Starts transparent and 12dp lower, then eases to rest; when animations are off, the early
    // return leaves the view as it is.
    alpha = 0f; translationY = context.dpf(12f)
    animate().alpha(1f).translationY(0f).setStartDelay(retraso).setDuration(Duracion.LARGA)
        .setInterpolator(DecelerateInterpolator(2f)).start()
}

/**
 * Converts cents to units before formatting in US currency; dinero(12345) formats 123.45 as
 * "$123.45".
 */
fun dinero(centavos: Long): String =
    NumberFormat.getCurrencyInstance(Locale.US).format(centavos / 100.0)

/**
 * Any parse failure yields null instead of an exception.
 */
fun instante(isoTexto: String): Date? = runCatching { iso.get()!!.parse(isoTexto) }.getOrNull()
/**
 * Falls back to the raw input when parsing fails, while `hora` falls back to an empty string.
 */
fun fecha(isoTexto: String): String = instante(isoTexto)?.let { SimpleDateFormat("d 'de' MMMM, HH:mm", ES).format(it) } ?: isoTexto
fun hora(isoTexto: String): String = instante(isoTexto)?.let { SimpleDateFormat("HH:mm", ES).format(it) }.orEmpty()

/**
 * Compares year and day of year in the device's default time zone. The "today" calendar is moved
 * back one day to test for yesterday, and Calendar rolls that across year boundaries.
 */
fun dia(isoTexto: String): String {
    val d = instante(isoTexto) ?: return ""
    val c = Calendar.getInstance().apply { time = d }
    fun mismo(a: Calendar, b: Calendar) = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    val hoy = Calendar.getInstance(); if (mismo(c, hoy)) return "Hoy"
    hoy.add(Calendar.DAY_OF_YEAR, -1); if (mismo(c, hoy)) return "Ayer"
    return SimpleDateFormat("d 'de' MMMM", ES).format(d)
}

/**
 * Returns the same TextView so the call can be chained after `texto`.
 */
fun TextView.unaLinea() = apply { maxLines = 1; ellipsize = android.text.TextUtils.TruncateAt.END }
