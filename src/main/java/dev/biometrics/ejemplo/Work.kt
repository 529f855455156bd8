/*
 * Runs an activity task, turning any failure into an error notice and clearing local state tied to
 * certain error codes.
 */
package dev.biometrics.ejemplo

import java.util.concurrent.CancellationException

internal suspend fun MainActivity.work(block: suspend () -> Unit) {
    try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Only ApiError and BancoError carry a code, so any other exception gives null and clears
        // nothing.
        val code = (error as? ApiError)?.code ?: (error as? BancoError)?.codigo
        // Ciertos códigos invalidan el registro o el perfil guardados localmente.
        if (code == "reference_missing" || code == "already_enrolled") {
            state.registered = null
        }
        if (code == "profile_missing" || code == "registro_requerido") {
            state.perfil = null
        }
        notice = Mensajes.error(error)
        noticeError = true
    } finally {
        // busy is reset on success, failure and cancellation alike.
        busy = false
    }
    render()
}
