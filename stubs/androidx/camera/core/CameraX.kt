// Stand-in for CameraX core (androidx.camera:camera-core), which is not served here. The camera is a
// device: this one has no flash and delivers blank 640x480 YUV_420_888 frames every 100 ms.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Imitates CameraX with a timer instead of a camera: bound analysis gets a new black 640x480 frame
 * every 100 ms, skipped while the last is unclosed, with rotation always 0 and no flash.
 */
internal const val FRAME_WIDTH = 640
internal const val FRAME_HEIGHT = 480

@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalGetImage

class CameraSelector private constructor() {
    companion object {
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector()
    }
}

class CameraInfo internal constructor() {
    /**
     * Always false here, whereas CameraX reports whether the bound camera has a flash unit.
     */
    fun hasFlashUnit() = false
}

abstract class UseCase internal constructor()

class ViewPort internal constructor()

class UseCaseGroup private constructor(internal val useCases: List<UseCase>) {
    class Builder {
        private val useCases = mutableListOf<UseCase>()
        /**
         * The viewport is ignored here, unlike CameraX, which crops the group's outputs to it.
         */
        fun setViewPort(viewPort: ViewPort) = this
        fun addUseCase(useCase: UseCase) = apply { useCases += useCase }
        fun build() = UseCaseGroup(useCases.toList())
    }
}

class Preview private constructor() : UseCase() {
    interface SurfaceProvider

    /**
     * Does nothing here; CameraX streams preview frames to the provider.
     */
    fun setSurfaceProvider(provider: SurfaceProvider?) {}

    class Builder {
        fun build() = Preview()
    }
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis()
    }

    @Volatile private var target: Pair<Executor, Analyzer>? = null
    private val busy = AtomicBoolean(false)
    private var loop: ScheduledFuture<*>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) { target = executor to analyzer }

    fun clearAnalyzer() { target = null }

    /** Starts the frames; they flow while [owner] is started, and stop on unbind or when it is destroyed. */
    internal fun start(owner: LifecycleOwner) {
        stop()
        val tick = CLOCK.scheduleAtFixedRate({
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) offer()
        }, 100, 100, TimeUnit.MILLISECONDS)
        loop = tick
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) tick.cancel(false)
        })
    }

    internal fun stop() { loop?.cancel(false); loop = null }

    // KEEP_ONLY_LATEST: no new frame while the analyzer still holds the previous one.
    private fun offer() {
        val (executor, analyzer) = target ?: return
        if (!busy.compareAndSet(false, true)) return
        val frame = ImageProxy(BlankImage(System.nanoTime())) { busy.set(false) }
        try {
            executor.execute { analyzer.analyze(frame) }
        } catch (_: RejectedExecutionException) {
            busy.set(false)
        }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val COORDINATE_SYSTEM_VIEW_REFERENCED = 1
        private val CLOCK = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera-stand-in").apply { isDaemon = true } }
    }
}

class ImageInfo internal constructor(val timestamp: Long, val rotationDegrees: Int)

class ImageProxy internal constructor(private val media: Image, private val onClose: () -> Unit) : AutoCloseable {
    private val closed = AtomicBoolean(false)
    @ExperimentalGetImage val image: Image? get() = media
    val planes: Array<Image.Plane> get() = media.planes
    val width get() = media.width
    val height get() = media.height
    /**
     * Rotation is always 0 here, where CameraX reports how far to turn the frame upright.
     */
    val imageInfo = ImageInfo(media.timestamp, 0)

    /** The frame is blank (black), so is its bitmap. */
    fun toBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }

    override fun close() { if (closed.compareAndSet(false, true)) onClose() }
}

/** A black YUV_420_888 frame: three planes in direct buffers, Y = 0, U = V = 128. */
private class BlankImage(private val time: Long) : Image() {
    private val planes = arrayOf(plane(FRAME_WIDTH, FRAME_HEIGHT, 0), plane(FRAME_WIDTH / 2, FRAME_HEIGHT / 2, 128), plane(FRAME_WIDTH / 2, FRAME_HEIGHT / 2, 128))

    init { mIsImageValid = true }

    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = FRAME_WIDTH
    override fun getHeight() = FRAME_HEIGHT
    override fun getTimestamp() = time
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getCropRect() = Rect(0, 0, FRAME_WIDTH, FRAME_HEIGHT)
    override fun getPlanes() = planes
    override fun close() {}

    private fun plane(w: Int, h: Int, value: Int): Plane {
        val bytes = ByteBuffer.allocateDirect(w * h)
        if (value != 0) for (i in 0 until w * h) bytes.put(i, value.toByte())
        return object : Plane() {
            override fun getRowStride() = w
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = bytes
        }
    }
}
