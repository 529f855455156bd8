/*
 * Read-only access to the twelve fields of the Guide message, shared by the immutable Guide and
 * its Builder so callers can read from either. Each string field has a paired bytes getter that
 * returns the UTF-8 encoding of the same value. Builder getters forward to the message it is
 * editing, so reads reflect every set or clear made so far.
 */
package dev.biometrics.rpc;

/**
 * Unset fields read as empty strings, false or zero. The uint32 fields still come back as Java
 * int, so values above Integer.MAX_VALUE read as negative.
 */
public interface GuideOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string phase = 1;</code>
   * @return The phase.
   */
  java.lang.String getPhase();
  /**
   * <code>string phase = 1;</code>
   * @return The bytes for phase.
   */
  com.google.protobuf.ByteString
      getPhaseBytes();

  /**
   * <code>string target = 2;</code>
   * @return The target.
   */
  java.lang.String getTarget();
  /**
   * <code>string target = 2;</code>
   * @return The bytes for target.
   */
  com.google.protobuf.ByteString
      getTargetBytes();

  /**
   * <code>bool framed = 3;</code>
   * @return The framed.
   */
  boolean getFramed();

  /**
   * <code>uint32 completed = 4;</code>
   * @return The completed.
   */
  int getCompleted();

  /**
   * <code>uint32 total = 5;</code>
   * @return The total.
   */
  int getTotal();

  /**
   * <code>uint32 samples = 6;</code>
   * @return The samples.
   */
  int getSamples();

  /**
   * <code>sint32 dx = 7;</code>
   * @return The dx.
   */
  int getDx();

  /**
   * <code>sint32 dy = 8;</code>
   * @return The dy.
   */
  int getDy();

  /**
   * <code>uint32 gesture = 9;</code>
   * @return The gesture.
   */
  int getGesture();

  /**
   * <code>uint32 gestures = 10;</code>
   * @return The gestures.
   */
  int getGestures();

  /**
   * <code>string cue = 11;</code>
   * @return The cue.
   */
  java.lang.String getCue();
  /**
   * <code>string cue = 11;</code>
   * @return The bytes for cue.
   */
  com.google.protobuf.ByteString
      getCueBytes();

  /**
   * <code>string instruction = 12;</code>
   * @return The instruction.
   */
  java.lang.String getInstruction();
  /**
   * <code>string instruction = 12;</code>
   * @return The bytes for instruction.
   */
  com.google.protobuf.ByteString
      getInstructionBytes();
}
