/*
 * A labelled text field built in code: the label, the input and an error line shown only when
 * there is an error. An error also turns the input's border red and is given to accessibility
 * as the input's error, so a screen reader reads it with the field.
 */
package dev.biometrics.ejemplo

import android.content.Context
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged

/** Campo de formulario: etiqueta, entrada y error debajo. */
internal class Campo(context: Context, etiqueta: String, pista: String, tipo: Int, maximo: Int) : LinearLayout(context) {
    private var falla: String? = null
    val entrada = EditText(context).apply {
        id = View.generateViewId(); hint = pista; inputType = tipo
        filters = arrayOf(InputFilter.LengthFilter(maximo))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Estilo.CUERPO.sp); typeface = context.fuente(Estilo.CUERPO.peso)
        setTextColor(Paleta.TEXTO); setHintTextColor(Paleta.SECUNDARIO)
        minimumHeight = context.dp(52); setPadding(context.dp(16), 0, context.dp(16), 0)
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isContentInvalid = falla != null; info.error = falla
            }
        }
    }
    private val aviso = context.texto("", Estilo.MINI, Paleta.PELIGRO).apply { visibility = GONE }

    var valor: String
        get() = entrada.text.toString()
        set(v) { entrada.setText(v); entrada.setSelection(entrada.length()) }

    init {
        orientation = VERTICAL
        addView(context.texto(etiqueta, Estilo.ETIQUETA, Paleta.SECUNDARIO).apply { labelFor = entrada.id })
        agregar(entrada, 6); agregar(aviso, 6)
        error(null)
    }

    /** Muestra el error bajo la entrada y enrojece su borde; null lo quita. */
    fun error(mensaje: String?) {
        falla = mensaje
        aviso.text = mensaje.orEmpty(); aviso.visibility = if (mensaje == null) GONE else VISIBLE
        entrada.background = redondeado(Paleta.SUPERFICIE, context.dpf(14f),
            if (mensaje == null) Paleta.BORDE else Paleta.PELIGRO, context.dp(if (mensaje == null) 1 else 2))
    }

    fun alCambiar(accion: (String) -> Unit) { entrada.doAfterTextChanged { accion(it.toString()) } }
}
