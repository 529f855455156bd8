/*
 * Holds extension registration; the empty body leaves the registry unchanged.
 */
package dev.biometrics.rpc;

public final class Biometrics {
  private Biometrics() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
