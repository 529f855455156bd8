// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which is not served here and
// can't be rebuilt: the detector finds no face (the stand-in camera's frames are blank).
package com.google.mlkit.vision.face

import android.graphics.PointF
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

/**
 * The detector returns an empty face list for every image and ignores its options, whereas ML
 * Kit's detector reports the faces it finds.
 */
object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions) = FaceDetector()
}

class FaceDetector internal constructor() : Closeable {
    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())

    override fun close() {}
}

class FaceDetectorOptions private constructor() {
    class Builder {
        fun setPerformanceMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun setContourMode(mode: Int) = this
        fun setMinFaceSize(size: Float) = this
        fun enableTracking() = this
        fun build() = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val CLASSIFICATION_MODE_ALL = 2
        const val CONTOUR_MODE_ALL = 2
    }
}

class Face internal constructor(
    val boundingBox: Rect,
    val trackingId: Int?,
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    val leftEyeOpenProbability: Float?,
    val rightEyeOpenProbability: Float?,
    val smilingProbability: Float?,
    private val contours: Map<Int, FaceContour>,
) {
    fun getContour(contourType: Int): FaceContour? = contours[contourType]
}

class FaceContour internal constructor(val points: List<PointF>) {
    companion object {
        const val FACE = 1
    }
}
