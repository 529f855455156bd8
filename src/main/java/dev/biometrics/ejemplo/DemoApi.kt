/*
 * Wraps the demo backend, reading its endpoint from resources and a persistent installation id
 * that every call and facial session is tied to. Account status and registration go through
 * mobile, which opens a fresh gRPC channel per call, sets a ten-second deadline, turns gRPC errors
 * into ApiError and always shuts the channel down. Facial sessions and the bank client reuse the
 * same endpoint and installation id.
 */
package dev.biometrics.ejemplo

import android.content.Context
import dev.biometrics.facial.FacialSession
import dev.biometrics.facial.biometricChannel
import dev.biometrics.rpc.Empty
import dev.biometrics.rpc.MobileGrpc
import dev.biometrics.rpc.Profile
import io.grpc.StatusRuntimeException
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Cliente mínimo de demostración.
 */
internal class DemoApi(context: Context) {
    private val appContext = context.applicationContext
    private val endpoint: String = context.getString(R.string.api_endpoint)

    // Identificador de instalación: se genera una sola vez (32 bytes aleatorios en
    // hexadecimal) y se guarda en las preferencias.
    internal val installation: String = context
        .getSharedPreferences("demo-account", Context.MODE_PRIVATE)
        .let { preferences ->
            val current = preferences.getString("capability", null)
            // A stored value is reused, so the id stays stable across restarts.
            if (current != null) {
                current
            } else {
                val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
                val fresh = secret.joinToString("") { "%02x".format(it) }
                // check throws if the write fails, so an unsaved id is never returned.
                check(preferences.edit().putString("capability", fresh).commit())
                fresh
            }
        }

    fun estado(): EstadoCuenta {
        // The request is empty; the account is resolved from the installation id given to the
        // channel.
        val account = mobile { it.padlockAccount(Empty.getDefaultInstance()) }
        return EstadoCuenta(
            perfil = if (account.hasProfile()) account.profile.perfil() else null,
            enrolado = account.enrolled,
        )
    }

    fun registrar(nombre: String, cedula: String): Perfil = mobile {
        it.register(Profile.newBuilder().setName(nombre).setNationalId(cedula).build())
    }.perfil()

    private fun Profile.perfil() = Perfil(nombre = name, cedula = nationalId)

    // Abre un canal por llamada y lo cierra al terminar; los errores gRPC se
    // convierten en ApiError.
    private fun <T> mobile(llamada: (MobileGrpc.MobileBlockingStub) -> T): T {
        // The channel is built per call, so no connection state survives between requests.
        val channel = biometricChannel(endpoint, installation)
        return try {
            llamada(
                MobileGrpc.newBlockingStub(channel)
                    .withDeadlineAfter(10, TimeUnit.SECONDS),
            )
        } catch (error: StatusRuntimeException) {
            // A missing description falls back to the status code name, such as UNAVAILABLE.
            throw ApiError(error.status.description ?: error.status.code.name)
        } finally {
            // Runs after both success and ApiError, so no channel is left open.
            channel.shutdownNow()
        }
    }

    fun begin(enrolled: Boolean): FacialSession =
        FacialSession.demo(endpoint, installation, enrolled)

    fun pago(sesion: SesionPago): FacialSession =
        FacialSession(
            endpoint = endpoint,
            token = sesion.token,
            sessionId = UUID.fromString(sesion.sessionId),
        )

    fun banco(): BancoApi = BancoApi(appContext, installation)
}
