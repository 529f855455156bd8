/*
 * "La API": a plain stand-in for the biometric API (gRPC Mobile and Backend) and the bank (HTTP,
 * Banco.kt), so the demo runs on one PC. IT CANNOT COMPARE FACES: it only checks that each frame
 * carries a JPEG and decides after FRAMES frames (ENROLLED, or AUTHENTICATED for a verification or
 * a bank's payment session). The rest is done for real, in memory, until it stops.
 *
 * Start: ApiServer <datos.json> [grpcPort=50051] [httpPort=8080], on every interface. Tests use
 * ApiServer.start(datos, grpcPort, httpPort) (datos: a path or the JSON itself) and stop().
 * The phone's channel sends "authorization: Bearer <token>": the installation id (also the bank's
 * user id), or a payment session's token.
 *
 * Data file (no built-in data; amounts in cents, dates ISO UTC):
 * {
 *   "cuentas": { "<cédula>": { "numero": "1002-3456-78", "saldo": 250000,
 *       "movimientos": [ { "fecha": "2025-05-01T10:00:00Z" (or "hace_horas": 5),
 *                          "descripcion": "Farmacia", "categoria": "Salud", "monto": -1250 } ] } },
 *   "ordenes": [ { "id": "<uuid>", "comercio": "Mercado Ejemplo", "envio": 500,
 *       "expira": "2030-01-01T00:00:00Z" (or "expira_en_minutos": 30, counted from start),
 *       "items": [ { "id": "cafe", "nombre": "Café 500 g", "precio": 1200, "cantidad": 2 } ] } ]
 * }
 * A person whose cédula is not in "cuentas" gets a new account: generated number, zero balance.
 */
package dev.biometrics.stub

import dev.biometrics.rpc.*
import io.grpc.*
import io.grpc.okhttp.OkHttpServerBuilder
import io.grpc.stub.StreamObserver
import org.json.JSONObject
import java.io.File
import java.security.SecureRandom
import java.util.UUID

class ApiServer private constructor(private val grpc: Server, private val banco: Banco) : AutoCloseable {
    val grpcPort: Int get() = grpc.port
    val httpPort: Int get() = banco.port

    fun stop() {
        banco.stop()
        grpc.shutdownNow().awaitTermination()
    }

    override fun close() = stop()

    companion object {
        /** Frames the stand-in takes before it decides. */
        const val FRAMES = 12

        @JvmStatic
        fun main(args: Array<String>) {
            require(args.isNotEmpty()) { "uso: ApiServer <datos.json> [puertoGrpc] [puertoHttp]" }
            val server = start(args[0], args.getOrNull(1)?.toInt() ?: 50051, args.getOrNull(2)?.toInt() ?: 8080)
            println("La API escucha: gRPC :${server.grpcPort}, HTTP :${server.httpPort} (sin comparación de rostros)")
            server.grpc.awaitTermination()
        }

        /** [datos] is the data file's path or its JSON text; port 0 takes a free port. */
        @JvmStatic
        fun start(datos: String, grpcPort: Int = 50051, httpPort: Int = 8080): ApiServer {
            val json = JSONObject(if (datos.trimStart().startsWith("{")) datos else File(datos).readText())
            val api = Api()
            val grpc = OkHttpServerBuilder.forPort(grpcPort, InsecureServerCredentials.create())
                .addService(ServerInterceptors.intercept(api.mobile, Bearer))
                .addService(api.backend)
                .build().start()
            val banco = try {
                Banco(json, grpc.port, httpPort)
            } catch (e: Exception) {
                grpc.shutdownNow(); throw e
            }
            return ApiServer(grpc, banco)
        }
    }
}

/** The caller's bearer token, put in the call's Context by [Bearer]. */
private val TOKEN: Context.Key<String> = Context.key("token")

private object Bearer : ServerInterceptor {
    private val AUTHORIZATION = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER)

    override fun <Q, R> interceptCall(
        call: ServerCall<Q, R>, headers: Metadata, next: ServerCallHandler<Q, R>,
    ): ServerCall.Listener<Q> {
        val token = headers.get(AUTHORIZATION)?.removePrefix("Bearer ")?.trim().orEmpty()
        return Contexts.interceptCall(Context.current().withValue(TOKEN, token), call, headers, next)
    }
}

private fun fail(status: Status, code: String) = StatusException(status.withDescription(code))

internal fun secreto(bytes: Int = 16): String =
    ByteArray(bytes).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }

/** State and calls of the biometric API; every change holds the Api's lock. */
private class Api {
    private class Padlock(val token: String, val user: String, val operation: String, var used: Boolean = false)
    private class Grant(val user: String, val operation: String)

    private val profiles = HashMap<String, Profile>()
    private val enrolled = HashSet<String>()
    private val sessions = HashMap<String, Padlock>()
    private val approvals = HashMap<String, Grant>()

    /** Runs [work] under the lock and answers its result, or its StatusException. */
    private fun <T> reply(out: StreamObserver<T>, work: () -> T) {
        val result = try {
            synchronized(this) { work() }
        } catch (e: StatusException) {
            out.onError(e); return
        }
        out.onNext(result); out.onCompleted()
    }

    private fun installation(): String =
        TOKEN.get()?.takeIf { it.isNotEmpty() } ?: throw fail(Status.UNAUTHENTICATED, "missing_token")

    val mobile = object : MobileGrpc.MobileImplBase() {
        override fun register(request: Profile, out: StreamObserver<Profile>) = reply(out) {
            val id = installation()
            // Same rules as the app: 2 to 80 letters and spaces; 5 to 12 digits.
            val name = request.name.trim().replace(Regex("\\s+"), " ")
            val nationalId = request.nationalId.trim()
            if (name.length !in 2..80 || !name.all { it.isLetter() || it == ' ' }) {
                throw fail(Status.INVALID_ARGUMENT, "invalid_name")
            }
            if (!nationalId.matches(Regex("[0-9]{5,12}"))) throw fail(Status.INVALID_ARGUMENT, "invalid_national_id")
            if (id in profiles) throw fail(Status.ALREADY_EXISTS, "already_registered")
            if (profiles.values.any { it.nationalId == nationalId }) {
                throw fail(Status.ALREADY_EXISTS, "national_id_taken")
            }
            Profile.newBuilder().setName(name).setNationalId(nationalId).build().also { profiles[id] = it }
        }

        override fun padlockAccount(request: Empty, out: StreamObserver<AccountState>) = reply(out) {
            val id = installation()
            AccountState.newBuilder().setEnrolled(id in enrolled)
                .apply { profiles[id]?.let { setProfile(it) } }.build()
        }

        override fun video(events: StreamObserver<VideoEvent>): StreamObserver<VideoInput> =
            Capture(TOKEN.get().orEmpty(), events)
    }

    val backend = object : BackendGrpc.BackendImplBase() {
        override fun createPadlockSession(request: PadlockRequest, out: StreamObserver<Session>) = reply(out) {
            if (request.userId !in enrolled) throw fail(Status.FAILED_PRECONDITION, "registration_required")
            val session = Session.newBuilder().setSessionId(UUID.randomUUID().toString()).setToken(secreto(32)).build()
            sessions[session.sessionId] = Padlock(session.token, request.userId, request.operation)
            session
        }

        override fun consumeApproval(request: Approval, out: StreamObserver<Decision>) = reply(out) {
            // Single use: a presented approval is gone, whether or not it matched.
            val grant = approvals.remove(request.approval)
            if (grant == null || grant.operation != request.operation || grant.user != request.userId) {
                throw fail(Status.PERMISSION_DENIED, "invalid_or_used_approval")
            }
            Decision.newBuilder().setStatus("AUTHENTICATED").setUserId(grant.user).build()
        }

        override fun getProfile(request: User, out: StreamObserver<Profile>) = reply(out) {
            profiles[request.userId] ?: throw fail(Status.NOT_FOUND, "profile_missing")
        }
    }

    /**
     * One Video call. After the Start it gives one frame of credit at a time; the enrollment guide
     * walks ANGLES angles and GESTURES gestures, then finalizes until FRAMES.
     */
    private inner class Capture(val token: String, val events: StreamObserver<VideoEvent>) : StreamObserver<VideoInput> {
        private var enroll = false
        private lateinit var grant: Grant // who, and for what operation
        private var frames = -1 // -1 until the Start
        private var over = false

        override fun onNext(input: VideoInput) {
            if (over) return
            try {
                when {
                    frames < 0 && input.hasStart() -> {
                        synchronized(this@Api) { begin(input.start) }
                        frames = 0
                        events.onNext(event())
                    }
                    frames >= 0 && input.hasFrame() && !input.frame.jpeg.isEmpty -> {
                        frames++
                        if (frames < ApiServer.FRAMES) events.onNext(event()) else decide()
                    }
                    else -> throw fail(Status.INVALID_ARGUMENT, "timeout_or_invalid_frame")
                }
            } catch (e: StatusException) {
                over = true
                events.onError(e)
            }
        }

        override fun onError(t: Throwable) {
            over = true
        }

        override fun onCompleted() {
            // The phone hung up before the verdict.
            if (!over) events.onError(fail(Status.ABORTED, "interrupted_capture"))
            over = true
        }

        private fun begin(start: Start) {
            if (start.hasSessionId()) {
                val session = sessions[start.sessionId]
                if (session == null || session.used || session.token != token) {
                    throw fail(Status.PERMISSION_DENIED, "invalid_or_used_session")
                }
                session.used = true
                grant = Grant(session.user, session.operation)
                return
            }
            if (token.isEmpty()) throw fail(Status.UNAUTHENTICATED, "missing_token")
            grant = Grant(token, "demo")
            when (start.demoPurpose) {
                Purpose.ENROLL -> {
                    if (token !in profiles) throw fail(Status.FAILED_PRECONDITION, "profile_missing")
                    if (token in enrolled) throw fail(Status.FAILED_PRECONDITION, "already_enrolled")
                    enroll = true
                }
                Purpose.VERIFY -> if (token !in enrolled) throw fail(Status.FAILED_PRECONDITION, "reference_missing")
                else -> throw fail(Status.INVALID_ARGUMENT, "invalid_purpose")
            }
        }

        /**
         * The event after [frames] frames, asking for one more: angles one per frame, a neutral
         * pause, one gesture per frame, then finalizing. Only an enrollment carries a guide.
         */
        private fun event(): VideoEvent {
            val n = frames
            val finalizing = n > ANGLES + GESTURES || (!enroll && n >= ApiServer.FRAMES - 3)
            val message = when {
                finalizing -> "Mantén la posición un momento"
                !enroll -> "Mira al frente"
                n < ANGLES -> ANGLE_TEXT[n]
                n == ANGLES -> "Mira al frente con expresión neutra"
                else -> GESTURE_TEXT[n - ANGLES - 1]
            }
            val event = VideoEvent.newBuilder().setEnrollment(enroll).setTracking(false)
                .setFinalizing(finalizing).setFramesWanted(1).setMessage(message)
            if (enroll) {
                event.setGuide(
                    Guide.newBuilder().setPhase(if (n < ANGLES) "angles" else "gestures")
                        .setCompleted(minOf(n, ANGLES)).setTotal(ANGLES)
                        .setGesture((n - ANGLES - 1).coerceIn(0, GESTURES)).setGestures(GESTURES)
                        .setInstruction(message),
                )
            }
            return event.build()
        }

        private fun decide() {
            val decision = Decision.newBuilder().setUserId(grant.user)
            synchronized(this@Api) {
                if (enroll) {
                    enrolled += grant.user
                    decision.status = "ENROLLED"
                } else {
                    val approval = secreto()
                    approvals[approval] = grant
                    decision.setStatus("AUTHENTICATED").approval = approval
                }
            }
            over = true
            events.onNext(VideoEvent.newBuilder().setEnrollment(enroll).setFinalizing(true).setDecision(decision).build())
            events.onCompleted()
        }
    }

    private companion object {
        const val ANGLES = 5
        const val GESTURES = 3
        val ANGLE_TEXT = listOf(
            "Mira al frente", "Gira despacio a la izquierda", "Gira despacio a la derecha",
            "Levanta un poco la barbilla", "Baja un poco la barbilla",
        )
        val GESTURE_TEXT = listOf("Parpadea", "Sonríe", "Asiente con la cabeza")
    }
}
