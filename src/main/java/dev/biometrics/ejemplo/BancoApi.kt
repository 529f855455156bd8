/*
 * Talks to the bank over plain HTTP with JSON, at the address in R.string.banco_url, telling it
 * which installation calls in the X-Instalacion header. Every call blocks, so callers run it on
 * Dispatchers.IO. A refusal from the bank (a non-2xx answer with {codigo, mensaje}) becomes
 * BancoError; anything else, such as no connection, is thrown as it comes (usually IOException).
 */
package dev.biometrics.ejemplo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Rechazo del banco: el código para decidir y el mensaje para mostrar. */
internal class BancoError(val codigo: String, val mensaje: String) : Exception(mensaje)

/** Sesión de pago que el banco pide a la API; la captura facial corre con su token. */
internal class SesionPago(val token: String, val sessionId: String)

/** Comprobante de un pago: montos en centavos, pagadaEn en ISO UTC. */
internal class Comprobante(
    val referencia: String,
    val pagadaEn: String,
    val total: Long,
    val comercio: String,
    val saldo: Long,
)

internal class BancoApi(context: Context, private val instalacion: String) {
    private val base = URL(context.getString(R.string.banco_url))

    fun cuenta(): Cuenta = pedir("GET", "/banco/cuenta").let { j ->
        val lista = j.getJSONArray("movimientos")
        Cuenta(
            titular = j.getString("titular"),
            cedula = j.getString("cedula"),
            numero = j.getString("numero"),
            saldo = j.getLong("saldo"),
            movimientos = List(lista.length()) { i ->
                val m = lista.getJSONObject(i)
                Movimiento(m.getString("fecha"), m.getString("descripcion"), m.getString("categoria"), m.getLong("monto"))
            },
        )
    }

    fun orden(id: String): Orden = pedir("GET", ruta(id)).let { j ->
        val lista = j.getJSONArray("items")
        Orden(
            id = j.getString("id"),
            comercio = j.getString("comercio"),
            items = List(lista.length()) { i ->
                val l = lista.getJSONObject(i)
                Linea(l.getString("id"), l.getString("nombre"), l.getString("imagen"), l.getLong("precio"), l.getInt("cantidad"))
            },
            subtotal = j.getLong("subtotal"),
            envio = j.getLong("envio"),
            total = j.getLong("total"),
            estado = j.getString("estado"),
            saldo = j.getLong("saldo"),
            referencia = if (j.isNull("referencia")) null else j.getString("referencia"),
            expira = j.getString("expira"),
            numero = j.getString("numero"),
        )
    }

    // El banco abre con la API una sesión atada a esta orden y a esta persona.
    fun sesion(id: String): SesionPago = pedir("POST", ruta(id) + "/sesion", JSONObject()).let { j ->
        SesionPago(j.getString("token"), j.getString("sessionId"))
    }

    // La aprobación facial sirve una sola vez y solo para esta orden.
    fun pagar(id: String, aprobacion: String): Comprobante =
        pedir("POST", ruta(id) + "/pago", JSONObject().put("aprobacion", aprobacion)).let { j ->
            Comprobante(
                j.getString("referencia"), j.getString("pagadaEn"), j.getLong("total"),
                j.getString("comercio"), j.getLong("saldo"),
            )
        }

    /** Miniatura de un producto; null si no se puede obtener. */
    fun imagen(url: String): Bitmap? = runCatching {
        val conexion = abrir(URL(base, url), "GET")
        try {
            if (conexion.responseCode / 100 != 2) null
            else conexion.inputStream.use { BitmapFactory.decodeStream(it) }
        } finally {
            conexion.disconnect()
        }
    }.getOrNull()

    private fun ruta(id: String) = "/banco/ordenes/" + URLEncoder.encode(id, "UTF-8")

    private fun abrir(url: URL, metodo: String) = (url.openConnection() as HttpURLConnection).apply {
        requestMethod = metodo
        connectTimeout = 10_000
        readTimeout = 15_000
        setRequestProperty("X-Instalacion", instalacion)
        setRequestProperty("Accept", "application/json")
    }

    // Una llamada: 2xx devuelve el JSON; un rechazo con {codigo, mensaje} se
    // convierte en BancoError; lo demás sale como IOException.
    private fun pedir(metodo: String, ruta: String, cuerpo: JSONObject? = null): JSONObject {
        val conexion = abrir(URL(base, ruta), metodo)
        try {
            if (cuerpo != null) {
                conexion.doOutput = true
                conexion.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conexion.outputStream.use { it.write(cuerpo.toString().toByteArray()) }
            }
            val codigo = conexion.responseCode
            val texto = (if (codigo / 100 == 2) conexion.inputStream else conexion.errorStream)
                ?.use { it.readBytes().decodeToString() }.orEmpty()
            if (codigo / 100 == 2) return JSONObject(texto)
            val rechazo = runCatching { JSONObject(texto) }.getOrNull()
            if (rechazo != null && rechazo.has("codigo")) {
                throw BancoError(rechazo.getString("codigo"), rechazo.optString("mensaje", Mensajes.SIN_CONEXION))
            }
            throw IOException("El banco respondió $codigo")
        } finally {
            conexion.disconnect()
        }
    }
}
