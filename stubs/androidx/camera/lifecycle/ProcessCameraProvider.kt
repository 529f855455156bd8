// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle), which is not served
// here: binding an ImageAnalysis starts the stand-in camera's blank frames (see androidx.camera.core).
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, group: UseCaseGroup) {
        group.useCases.forEach { (it as? ImageAnalysis)?.start(owner) }
    }

    fun unbind(vararg useCases: UseCase) {
        useCases.forEach { (it as? ImageAnalysis)?.stop() }
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
