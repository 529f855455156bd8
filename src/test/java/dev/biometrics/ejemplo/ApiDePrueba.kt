/*
 * The stand-in API (stubs/) with the tests' data, started afresh for each test on the ports the
 * app's resources name, and the shortcut that registers and enrolls this installation through the
 * app's own DemoApi and the SDK's CaptureStream.
 */
package dev.biometrics.ejemplo

import android.content.Context
import dev.biometrics.facial.AuthenticationStatus
import dev.biometrics.facial.CaptureStream
import dev.biometrics.stub.ApiServer
import java.util.concurrent.CompletableFuture
import org.junit.rules.ExternalResource

const val ORDEN = "7f1c2d3e-4b5a-4c6d-8e9f-0a1b2c3d4e5f"
const val ORDEN_CARA = "0b6e9a52-6f0e-4d3a-9d55-1a2b3c4d5e6f"
const val ORDEN_VENCIDA = "c3d2e1f0-aaaa-4bbb-8ccc-dddddddddddd"

val DATOS = """
{"cuentas": {"12345678": {"numero": "1002-3456-78", "saldo": 250000, "movimientos": [
   {"hace_horas": 1, "descripcion": "Farmacia Central", "categoria": "Salud", "monto": -1250},
   {"hace_horas": 50, "descripcion": "Nómina", "categoria": "Ingresos", "monto": 180000}]}},
 "ordenes": [
  {"id": "$ORDEN", "comercio": "Mercado Ejemplo", "envio": 0, "expira_en_minutos": 30,
   "items": [{"id": "cafe", "nombre": "Café 500 g", "precio": 1200, "cantidad": 2}]},
  {"id": "$ORDEN_CARA", "comercio": "Joyería Ejemplo", "envio": 500, "expira_en_minutos": 30,
   "items": [{"id": "anillo", "nombre": "Anillo", "precio": 900000}]},
  {"id": "$ORDEN_VENCIDA", "comercio": "Mercado Ejemplo", "envio": 0, "expira": "2020-01-01T00:00:00.000Z",
   "items": [{"id": "pan", "nombre": "Pan", "precio": 300}]}]}
"""

class ApiDePrueba : ExternalResource() {
    private var servidor: ApiServer? = null

    override fun before() {
        servidor = ApiServer.start(DATOS)
    }

    override fun after() {
        servidor?.stop()
    }

    /** Registers "Ana Pérez" / 12345678 for this installation and enrolls it, as the capture would. */
    fun enrolar(contexto: Context) {
        val api = DemoApi(contexto)
        api.registrar("Ana Pérez", "12345678")
        val sesion = api.begin(false)
        val fin = CompletableFuture<AuthenticationStatus>()
        val flujo = CaptureStream({ _, _, _ -> }, { estado, _, _ -> fin.complete(estado) })
        flujo.open(sesion.endpoint, sesion.token, sesion.start)
        while (!fin.isDone) {
            flujo.offer(0L) { byteArrayOf(1) }
            Thread.sleep(5)
        }
        flujo.cancel()
        check(fin.get() == AuthenticationStatus.ENROLLED)
    }
}
