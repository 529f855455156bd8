/*
 * Draws the API's guide over the preview: an oval to frame the face, white until the guide says
 * the face is framed, and an arc around it for the steps done (angles plus gestures). face checks
 * the local face against the same oval and returns the framing hint, or null when it is framed.
 */
package dev.biometrics.facial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.camera.view.transform.OutputTransform
import dev.biometrics.rpc.Guide
import kotlin.math.abs

internal class EnrollmentOverlay(context: Context) : View(context) {
    private var guide: Guide? = null
    private val oval = RectF()
    private val ring = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun update(guide: Guide) {
        this.guide = guide
        invalidate()
    }

    /** Framing hint for the face in the preview, or null when it sits inside the oval. */
    fun face(geometry: FaceGeometry?, outputTransform: OutputTransform?, faces: Int): String? {
        if (faces > 1) return "Solo una persona en el encuadre"
        if (geometry == null || oval.isEmpty) return "Coloca tu rostro dentro del óvalo"
        val matrix = outputTransform?.matrix ?: Matrix().apply {
            // Without a transform yet, the frame is assumed to fill the view centred, as
            // PreviewView's default FILL_CENTER does.
            val scale = maxOf(width / geometry.width.toFloat(), height / geometry.height.toFloat())
            setScale(scale, scale)
            postTranslate((width - geometry.width * scale) / 2, (height - geometry.height * scale) / 2)
        }
        val face = RectF(geometry.box).also { matrix.mapRect(it) }
        return when {
            face.width() < oval.width() * 0.6f -> "Acércate"
            face.width() > oval.width() * 1.2f -> "Aléjate un poco"
            abs(face.centerX() - oval.centerX()) > oval.width() * 0.15f ||
                abs(face.centerY() - oval.centerY()) > oval.height() * 0.15f ->
                "Centra tu rostro en el óvalo"
            else -> null
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The oval is 1.3 times as tall as wide and never more than 78% of the height.
        val ow = minOf(w * 0.7f, h * 0.6f)
        val oh = ow * 1.3f
        oval.set((w - ow) / 2, (h - oh) / 2, (w + ow) / 2, (h + oh) / 2)
        val gap = 10 * resources.displayMetrics.density
        ring.set(oval.left - gap, oval.top - gap, oval.right + gap, oval.bottom + gap)
    }

    override fun onDraw(canvas: Canvas) {
        val guide = guide ?: return
        paint.color = if (guide.framed) BRAND else Color.WHITE
        canvas.drawOval(oval, paint)
        val steps = guide.total + guide.gestures
        if (steps > 0) {
            paint.color = BRAND
            val done = (guide.completed + guide.gesture).coerceAtMost(steps)
            canvas.drawArc(ring, -90f, 360f * done / steps, false, paint)
        }
    }

    private companion object {
        val BRAND = Color.rgb(164, 255, 223)
    }
}
