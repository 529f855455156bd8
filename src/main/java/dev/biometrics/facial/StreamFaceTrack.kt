/*
 * Decides, frame by frame, whether a continuous stream still shows the same person. Each observe
 * call reads and updates the stored id, last-seen time and recovery flag, so one instance must
 * receive frames in time order.
 */
package dev.biometrics.facial

/** Máquina de estados que define si un stream continuo sigue siendo la misma persona. */
class StreamFaceTrack {
    enum class State {
        TRACKED,
        RECOVERING,
        MISSING_FACE,
        MISSING_ID,
        CHANGED_ID,
        MULTIPLE_FACES,
        GAP_EXPIRED
    }

    private var establishedId: Int? = null
    private var lastSeen = 0L
    private var recovering = false

    fun observe(
        count: Int,
        id: Int?,
        time: Long,
        allowRecovery: Boolean
    ): State {
        if (count > 1) return State.MULTIPLE_FACES
        // A different id counts as a change only after an id has been established, so the first
        // identified frame sets the id instead.
        val identityChanged = count == 1 && id != null && establishedId?.let { it != id } == true
        if (identityChanged) return State.CHANGED_ID

        // Ventana de gracia de 700 ms desde la última vez que se vio el rostro establecido
        val withinRecoveryWindow = allowRecovery &&
            establishedId != null &&
            (time - lastSeen) in 0..700L
        // Seen at 1000 and recovering, a frame at 1800 returns GAP_EXPIRED even if it shows a
        // face, without updating the stored state.
        if (recovering && !withinRecoveryWindow) return State.GAP_EXPIRED

        return when {
            count == 0 || id == null -> {
                recovering = withinRecoveryWindow
                when {
                    recovering -> State.RECOVERING
                    count == 0 -> State.MISSING_FACE
                    else -> State.MISSING_ID
                }
            }
            else -> {
                establishedId = id
                lastSeen = time
                recovering = false
                State.TRACKED
            }
        }
    }
}
