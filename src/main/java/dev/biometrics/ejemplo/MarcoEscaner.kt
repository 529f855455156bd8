/*
 * Draws a dimmed overlay over the whole view with a rounded square cut out of it. Corner brackets
 * are stroked around the square, and a gradient bar can sweep up and down inside it. onSizeChanged
 * sizes the square and builds the bar's shader. onDraw then paints the veil, the cut-out, the
 * brackets and the bar, in that order. animar, error and exito only change shared state (avance,
 * the bracket color, animador) and call invalidate, and the bar is drawn only while an animator
 * exists.
 */
package dev.biometrics.ejemplo

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import kotlin.math.min

/**
 * Encuadre que guía la captura facial: un hueco redondeado con esquinas
 * marcadas y una línea que baja/sube indicando que se está leyendo. El resto
 * de la pantalla se oscurece recortando ese hueco (CLEAR), así que las vistas
 * de debajo se ven solo a través del marco.
 */
internal class MarcoEscaner(context: Context) : View(context) {

    private val velo = Paint().apply { color = 0x99000000.toInt() }
    /**
     * CLEAR zeroes pixels already drawn by this view, which is why the veil must be drawn before
     * the cut-out in onDraw.
     */
    private val borrar = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }
    private val esquinas = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = context.dpf(5f)
        strokeCap = Paint.Cap.ROUND
        color = Paleta.TURQUESA
    }
    private val linea = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hueco = RectF()
    private val trazo = Path()
    /**
     * Fraction of the square's height where the bar sits; while animating it stays between 0.08
     * and 0.92.
     */
    private var avance = 0.5f
    private var animador: ValueAnimator? = null

    init {
        // The hardware layer gives the view its own offscreen buffer, so CLEAR erases only this
        // view's veil, not content drawn beneath it.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /** Anima la línea de lectura (de arriba abajo) mientras `si` sea true. */
    fun animar(si: Boolean) {
        // Cancelling first means repeated calls never leave two animators writing avance, and
        // passing false also hides the bar because onDraw checks animador.
        animador?.cancel(); animador = null
        if (!si) return
        // REVERSE with INFINITE repeats gives a 2200 ms pass down, then a 2200 ms pass back up,
        // until cancelled.
        animador = ValueAnimator.ofFloat(0.08f, 0.92f).apply {
            duration = 2200
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { avance = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    /** Destello rojo transitorio cuando el intento falla. */
    fun error() = destello(0xFFF87171.toInt())

    /** Destello verde que se mantiene; detiene la animación de lectura. */
    fun exito() {
        animar(false)
        destello(0xFF34D399.toInt(), volver = false)
    }

    /**
     * With volver false the new color stays until another destello call; otherwise the brand color
     * comes back 1200 ms later.
     */
    private fun destello(color: Int, volver: Boolean = true) {
        removeCallbacks(restaurar)
        esquinas.color = color; invalidate()
        if (volver) postDelayed(restaurar, 1200)
    }

    private val restaurar = Runnable { esquinas.color = Paleta.TURQUESA; invalidate() }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Worked example: w = 1080 px at density 3 gives min(777.6, 840) = 777.6 px, centered
        // horizontally at 44% of the height.
        val lado = min(w * 0.72f, context.dpf(280f))
        val cx = w / 2f; val cy = h * 0.44f
        hueco.set(cx - lado / 2, cy - lado / 2, cx + lado / 2, cy + lado / 2)
        // The gradient spans the square's width with the brand color as the middle stop, so the
        // bar is strongest at the center; it must be rebuilt whenever hueco changes.
        linea.shader = LinearGradient(
            hueco.left, 0f, hueco.right, 0f,
            intArrayOf(0x0014B8A6, Paleta.TURQUESA, 0x0014B8A6), null, Shader.TileMode.CLAMP,
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The same radius is used for the cut-out and the bracket curves so the brackets follow
        // the hole's rounded corners.
        val r = context.dpf(28f)
        // Velo + hueco transparente donde va el rostro.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), velo)
        canvas.drawRoundRect(hueco, r, r, borrar)

        // Esquinas marcadas (como un lector de huellas).
        val largo = context.dpf(34f)
        // Reset each frame; otherwise the segments would accumulate across draws.
        trazo.reset()
        // Each corner is a straight leg of length largo, a quadratic curve of radius r using the
        // corner point as control, then the other leg.
        trazo.moveTo(hueco.left, hueco.top + largo); trazo.lineTo(hueco.left, hueco.top + r)
        trazo.quadTo(hueco.left, hueco.top, hueco.left + r, hueco.top); trazo.lineTo(hueco.left + largo, hueco.top)
        trazo.moveTo(hueco.right - largo, hueco.top); trazo.lineTo(hueco.right - r, hueco.top)
        trazo.quadTo(hueco.right, hueco.top, hueco.right, hueco.top + r); trazo.lineTo(hueco.right, hueco.top + largo)
        trazo.moveTo(hueco.right, hueco.bottom - largo); trazo.lineTo(hueco.right, hueco.bottom - r)
        trazo.quadTo(hueco.right, hueco.bottom, hueco.right - r, hueco.bottom); trazo.lineTo(hueco.right - largo, hueco.bottom)
        trazo.moveTo(hueco.left + largo, hueco.bottom); trazo.lineTo(hueco.left + r, hueco.bottom)
        trazo.quadTo(hueco.left, hueco.bottom, hueco.left, hueco.bottom - r); trazo.lineTo(hueco.left, hueco.bottom - largo)
        canvas.drawPath(trazo, esquinas)

        // Línea de lectura que baja y sube.
        if (animador != null) {
            // Example: top 300, height 777.6, avance 0.5 gives y = 688.8; the bar is 3 dp tall and
            // inset r/2 from each side.
            val y = hueco.top + hueco.height() * avance
            canvas.drawRect(hueco.left + r / 2, y - context.dpf(1.5f), hueco.right - r / 2, y + context.dpf(1.5f), linea)
        }
    }
}
