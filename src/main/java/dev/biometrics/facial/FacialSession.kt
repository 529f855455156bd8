/*
 * Bundles an endpoint and token with a Start message that carries either a session id or a demo
 * purpose.
 */
package dev.biometrics.facial

import dev.biometrics.rpc.Purpose
import dev.biometrics.rpc.Start
import java.util.UUID

class FacialSession private constructor(
    val endpoint: String,
    val token: String,
    internal val start: Start,
) {
    constructor(endpoint: String, token: String, sessionId: UUID) : this(
        endpoint,
        token,
        Start.newBuilder().setSessionId(sessionId.toString()).build(),
    )

    companion object {
        // Demo sessions set no session id; an already enrolled user gets VERIFY, anyone else
        // ENROLL.
        fun demo(endpoint: String, token: String, enrolled: Boolean): FacialSession =
            FacialSession(
                endpoint,
                token,
                Start.newBuilder().setDemoPurpose(if (enrolled) Purpose.VERIFY else Purpose.ENROLL).build(),
            )
    }
}
