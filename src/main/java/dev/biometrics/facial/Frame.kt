/*
 * Samples a rotated YUV camera frame in upright coordinates and produces the float tensor
 * PassiveScorer feeds its models. crop maps each output cell back to sensor coordinates and reads
 * the bytes through Plane.
 */
package dev.biometrics.facial

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.min

/** YUV camera frame with rotation-aware sampling in upright coordinates. */
internal class Frame(
    private val width: Int,
    private val height: Int,
    private val rotation: Int,
    private val yPlane: Plane,
    private val uPlane: Plane,
    private val vPlane: Plane,
) {
    /** Square RGB float crop scaled by [scale] around the face box, samples truncated to whole pixels. */
    fun crop(face: Box, scale: Double, size: Int = 80): ByteBuffer {
        // One factor for both axes keeps the aspect ratio while fitting the frame, e.g. a 200x200
        // face in a 480x640 upright frame at scale 2.7 gets s = min(2.7, 2.395, 3.195) = 2.395, so
        // w = 479.
        val s = min(scale, min((uprightWidth - 1.0) / face.width, (uprightHeight - 1.0) / face.height))
        val w = min(face.width * s, uprightWidth - 1.0)
        val h = min(face.height * s, uprightHeight - 1.0)
        // The crop is centred on the face, then shifted inward where it would cross an edge.
        val left = (((face.left + face.right) - w) / 2).coerceIn(0.0, uprightWidth - 1 - w)
        val top = (((face.top + face.bottom) - h) / 2).coerceIn(0.0, uprightHeight - 1 - h)
        val out = ByteBuffer.allocateDirect(size * size * 3 * 4).order(ByteOrder.nativeOrder())
        for (row in 0 until size) {
            val uy = (top + (row + 0.5) * h / size).toInt()
            for (col in 0 until size) {
                val ux = (left + (col + 0.5) * w / size).toInt()
                // Rotations other than 90, 180 or 270 are treated as unrotated.
                val x = when (rotation) {
                    90 -> uy
                    180 -> width - 1 - ux
                    270 -> width - 1 - uy
                    else -> ux
                }
                val y = when (rotation) {
                    90 -> height - 1 - ux
                    180 -> height - 1 - uy
                    270 -> ux
                    else -> uy
                }
                val luma = yPlane.sample(x, y).toDouble()
                // Chroma is read at half resolution and centred by subtracting 128.
                val cb = uPlane.sample(x / 2, y / 2) - 128.0
                val cr = vPlane.sample(x / 2, y / 2) - 128.0
                // The first float adds only Cb and the last only Cr, so channels are written blue,
                // green, red, kept in 0..255.
                out.putFloat((luma + 1.732446 * cb).coerceIn(0.0, 255.0).toFloat())
                out.putFloat((luma - 0.337633 * cb - 0.698001 * cr).coerceIn(0.0, 255.0).toFloat())
                out.putFloat((luma + 1.370705 * cr).coerceIn(0.0, 255.0).toFloat())
            }
        }
        out.rewind()
        return out
    }

    val uprightWidth = if (rotation % 180 == 0) width else height
    val uprightHeight = if (rotation % 180 == 0) height else width
}
