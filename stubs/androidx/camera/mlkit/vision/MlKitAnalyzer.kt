// Stand-in for CameraX's MlKitAnalyzer (androidx.camera:camera-mlkit-vision), which is not served here.
// It hands each frame to the real detectors (process(image, rotation): InputImage.fromMediaImage) and closes the frame at once without waiting: on the JVM
// the barcode scanner's task never completes, so the consumer is called only if the tasks ever do.
package androidx.camera.mlkit.vision

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.util.Consumer
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.interfaces.Detector
import java.util.concurrent.Executor

class MlKitAnalyzer(
    private val detectors: List<Detector<*>>,
    targetCoordinateSystem: Int,
    private val executor: Executor,
    private val consumer: Consumer<Result>,
) : ImageAnalysis.Analyzer {

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        try {
            val media = image.image ?: return
            val tasks = detectors.map { it.process(media, image.imageInfo.rotationDegrees) }
            Tasks.whenAllComplete(tasks).addOnSuccessListener(executor) {
                consumer.accept(Result(detectors.zip(tasks) { d, t -> d to (if (t.isSuccessful) t.result else null) }.toMap()))
            }
        } finally {
            image.close()
        }
    }

    class Result internal constructor(private val values: Map<Detector<*>, Any?>) {
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(detector: Detector<T>): T? = values[detector] as T?
    }
}
