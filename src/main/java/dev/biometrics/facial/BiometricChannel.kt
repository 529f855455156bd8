/*
 * Opens the plaintext gRPC channel to the biometric API; every call carries the token as a bearer
 * authorization header. The caller shuts the channel down.
 */
package dev.biometrics.facial

import io.grpc.ManagedChannel
import io.grpc.Metadata
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.stub.MetadataUtils

fun biometricChannel(endpoint: String, token: String): ManagedChannel {
    val headers = Metadata().apply {
        put(Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER), "Bearer $token")
    }
    return OkHttpChannelBuilder.forTarget(endpoint)
        .usePlaintext()
        .intercept(MetadataUtils.newAttachHeadersInterceptor(headers))
        .build()
}
