/*
 * One face's extent in upright frame pixels, with the upright frame size, for EnrollmentOverlay.
 * ML Kit reports positions in the rotated image it was given, which is already upright (FrameAnalyzer
 * reads the box the same way), so only the frame size is swapped for 90 and 270 degrees.
 */
package dev.biometrics.facial

import android.graphics.RectF
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour

internal class FaceGeometry(val box: RectF, val width: Int, val height: Int) {
    companion object {
        fun from(face: Face, contourFace: Face?, image: ImageProxy): FaceGeometry {
            // The face contour, when found, bounds the face more tightly than the detector's box.
            val points = contourFace?.getContour(FaceContour.FACE)?.points.orEmpty()
            val box = if (points.isEmpty()) {
                RectF(face.boundingBox)
            } else {
                RectF(points.minOf { it.x }, points.minOf { it.y }, points.maxOf { it.x }, points.maxOf { it.y })
            }
            val turned = image.imageInfo.rotationDegrees % 180 != 0
            return FaceGeometry(
                box,
                if (turned) image.height else image.width,
                if (turned) image.width else image.height,
            )
        }
    }
}
