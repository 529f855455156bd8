// Stand-in for CameraX's PreviewView (androidx.camera:camera-view), which is not served here: a plain
// layout that shows nothing, with the viewport and output transform the callers read once laid out.
package androidx.camera.view

import android.content.Context
import android.graphics.Matrix
import android.widget.FrameLayout
import androidx.camera.core.FRAME_HEIGHT
import androidx.camera.core.FRAME_WIDTH
import androidx.camera.core.Preview
import androidx.camera.core.ViewPort
import androidx.camera.view.transform.OutputTransform
import kotlin.math.max

class PreviewView(context: Context) : FrameLayout(context) {
    enum class ImplementationMode { PERFORMANCE, COMPATIBLE }
    enum class ScaleType { FILL_CENTER }

    var implementationMode = ImplementationMode.PERFORMANCE
    var scaleType = ScaleType.FILL_CENTER
    var controller: LifecycleCameraController? = null
    val surfaceProvider = object : Preview.SurfaceProvider {}

    /** Null until the view has a size. */
    val viewPort: ViewPort? get() = if (width > 0 && height > 0) ViewPort() else null

    /** Null until the view has a size; maps frame pixels to this view's pixels, as FILL_CENTER shows the frame. */
    val outputTransform: OutputTransform?
        get() {
            if (width == 0 || height == 0) return null
            val scale = max(width / FRAME_WIDTH.toFloat(), height / FRAME_HEIGHT.toFloat())
            return OutputTransform(Matrix().apply {
                setScale(scale, scale)
                postTranslate((width - FRAME_WIDTH * scale) / 2f, (height - FRAME_HEIGHT * scale) / 2f)
            })
        }
}
