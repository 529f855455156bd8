/*
 * Streams camera frames to the API over Mobile.Video and turns its events into callbacks. open
 * sends Start; offer sends a JPEG only while the API's frame credit lasts. Each event either
 * updates the screen through onUpdate or, with a decision, ends the stream through onResult; a
 * failed or completed call ends it as ERROR. The analyzer thread reads and offers while gRPC's
 * threads call back, so callbacks and writes share one lock, and nothing is called back after
 * cancel.
 */
package dev.biometrics.facial

import com.google.protobuf.ByteString
import dev.biometrics.rpc.Guide
import dev.biometrics.rpc.MobileGrpc
import dev.biometrics.rpc.Photo
import dev.biometrics.rpc.Start
import dev.biometrics.rpc.VideoEvent
import dev.biometrics.rpc.VideoInput
import io.grpc.ManagedChannel
import io.grpc.Status
import io.grpc.stub.StreamObserver
import java.util.concurrent.atomic.AtomicInteger

internal class CaptureStream(
    private val onUpdate: (message: String, guide: Guide?, finalizing: Boolean) -> Unit,
    private val onResult: (AuthenticationStatus, approval: String?, reason: String?) -> Unit,
) {
    @Volatile var enrollment = false
        private set
    @Volatile var tracking = false
        private set
    @Volatile var hasVisualGuide = false
        private set

    /** Frames the API still wants; each event replaces it and each sent frame takes one. */
    private val credit = AtomicInteger()
    private val lock = Any()
    /** Set once by a result or by cancel; guarded by lock. */
    private var closed = false
    private var channel: ManagedChannel? = null
    private var requests: StreamObserver<VideoInput>? = null

    fun open(url: String, token: String, start: Start) {
        val channel = biometricChannel(url, token).also { channel = it }
        val requests = MobileGrpc.newStub(channel).video(object : StreamObserver<VideoEvent> {
            override fun onNext(event: VideoEvent) {
                enrollment = event.enrollment
                tracking = event.tracking
                hasVisualGuide = event.hasGuide()
                credit.set(event.framesWanted)
                if (!event.hasDecision()) {
                    deliver(false) {
                        onUpdate(event.message, event.guide.takeIf { event.hasGuide() }, event.finalizing)
                    }
                    return
                }
                val decision = event.decision
                deliver(true) {
                    onResult(
                        AuthenticationStatus.entries.find { it.name == decision.status }
                            ?: AuthenticationStatus.ERROR,
                        decision.approval.ifEmpty { null },
                        decision.reason.ifEmpty { null },
                    )
                }
            }

            override fun onError(t: Throwable) {
                val status = Status.fromThrowable(t)
                deliver(true) {
                    onResult(AuthenticationStatus.ERROR, null, status.description ?: status.code.name)
                }
            }

            // The API always decides before it completes; a bare completion is an interruption.
            override fun onCompleted() = deliver(true) {
                onResult(AuthenticationStatus.ERROR, null, "interrupted_capture")
            }
        })
        synchronized(lock) { this.requests = requests }
        send(VideoInput.newBuilder().setStart(start).build())
    }

    /** Sends a frame only if the API wants one; encode runs only then. */
    fun offer(imageMs: Long, encode: () -> ByteArray) {
        if (credit.getAndUpdate { maxOf(it - 1, 0) } <= 0) return
        val photo = Photo.newBuilder()
            .setJpeg(ByteString.copyFrom(encode()))
            .setCapturedMs(imageMs)
        send(VideoInput.newBuilder().setFrame(photo).build())
    }

    /** Ends the call and the channel; no callback runs after this returns. */
    fun cancel() {
        synchronized(lock) {
            closed = true
            requests?.onError(Status.CANCELLED.asRuntimeException())
            requests = null
        }
        channel?.shutdownNow()
    }

    private fun send(input: VideoInput) {
        synchronized(lock) { if (!closed) requests?.onNext(input) }
    }

    private fun deliver(last: Boolean, callback: () -> Unit) {
        synchronized(lock) {
            if (closed) return
            closed = last
            callback()
        }
    }
}
