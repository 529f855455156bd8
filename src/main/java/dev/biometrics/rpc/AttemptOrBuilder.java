/*
 * Read-side view of an attempt message, exposing its purpose as enum and number.
 */
package dev.biometrics.rpc;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AttemptOrBuilder extends MessageLiteOrBuilder {
  Purpose getPurpose();
  int getPurposeValue();
}
