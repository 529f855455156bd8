/*
 * The button row that boton in Ui.kt builds, and the five looks it can take. A disabled button
 * fades to 45% and passes its state on to its icon and label.
 */
package dev.biometrics.ejemplo

import android.content.Context
import android.widget.LinearLayout
import androidx.core.view.children

enum class TipoBoton { PRIMARIO, TURQUESA, SECUNDARIO, TEXTO, CLARO }

/** Botón de la app: fila pulsable con ícono opcional y etiqueta. */
class Boton(context: Context) : LinearLayout(context) {
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.45f
        children.forEach { it.isEnabled = enabled }
    }
}
