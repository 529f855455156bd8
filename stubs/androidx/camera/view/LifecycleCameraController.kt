// Stand-in for CameraX's LifecycleCameraController (androidx.camera:camera-view), which is not served
// here: a camera with no flash unit whose analyzer gets the stand-in camera's blank frames.
package androidx.camera.view

import android.content.Context
import androidx.camera.core.CameraInfo
import androidx.camera.core.ImageAnalysis
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

class LifecycleCameraController(context: Context) {
    private val analysis = ImageAnalysis.Builder().build()

    /** Null until bound, as before the camera opens. */
    var cameraInfo: CameraInfo? = null
        private set

    fun setImageAnalysisAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) = analysis.setAnalyzer(executor, analyzer)

    fun bindToLifecycle(owner: LifecycleOwner) {
        analysis.start(owner)
        cameraInfo = CameraInfo()
    }

    /** Fails as CameraX does on a camera without a flash unit. */
    fun enableTorch(torchEnabled: Boolean): ListenableFuture<Void> =
        Futures.immediateFailedFuture(IllegalStateException("No flash unit"))
}
