// Stand-in for CameraX's OutputTransform (androidx.camera:camera-view), which is not served here. Unlike
// CameraX's (from normalized coordinates), this matrix maps the analysis frame's pixels (upright, not
// mirrored) to the PreviewView's pixels.
package androidx.camera.view.transform

import android.graphics.Matrix

class OutputTransform internal constructor(val matrix: Matrix)
