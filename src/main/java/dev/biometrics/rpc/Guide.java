package dev.biometrics.rpc;

public final class Guide extends
    com.google.protobuf.GeneratedMessageLite<
        Guide, Guide.Builder> implements
    GuideOrBuilder {
  private Guide() {
    phase_ = "";
    target_ = "";
    cue_ = "";
    instruction_ = "";
  }
  public static final int PHASE_FIELD_NUMBER = 1;
  private java.lang.String phase_;
  /**
   * <code>string phase = 1;</code>
   * @return The phase.
   */
  @java.lang.Override
  public java.lang.String getPhase() {
    return phase_;
  }
  /**
   * <code>string phase = 1;</code>
   * @return The bytes for phase.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getPhaseBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(phase_);
  }
  /**
   * <code>string phase = 1;</code>
   * @param value The phase to set.
   */
  private void setPhase(
      java.lang.String value) {
    value.getClass();
  phase_ = value;
  }
  /**
   * <code>string phase = 1;</code>
   */
  private void clearPhase() {

    phase_ = getDefaultInstance().getPhase();
  }
  /**
   * <code>string phase = 1;</code>
   * @param value The bytes for phase to set.
   */
  private void setPhaseBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    phase_ = value.toStringUtf8();

  }

  public static final int TARGET_FIELD_NUMBER = 2;
  private java.lang.String target_;
  /**
   * <code>string target = 2;</code>
   * @return The target.
   */
  @java.lang.Override
  public java.lang.String getTarget() {
    return target_;
  }
  /**
   * <code>string target = 2;</code>
   * @return The bytes for target.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getTargetBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(target_);
  }
  /**
   * <code>string target = 2;</code>
   * @param value The target to set.
   */
  private void setTarget(
      java.lang.String value) {
    value.getClass();
  target_ = value;
  }
  /**
   * <code>string target = 2;</code>
   */
  private void clearTarget() {

    target_ = getDefaultInstance().getTarget();
  }
  /**
   * <code>string target = 2;</code>
   * @param value The bytes for target to set.
   */
  private void setTargetBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    target_ = value.toStringUtf8();

  }

  public static final int FRAMED_FIELD_NUMBER = 3;
  private boolean framed_;
  /**
   * <code>bool framed = 3;</code>
   * @return The framed.
   */
  @java.lang.Override
  public boolean getFramed() {
    return framed_;
  }
  /**
   * <code>bool framed = 3;</code>
   * @param value The framed to set.
   */
  private void setFramed(boolean value) {
    
    framed_ = value;
  }
  /**
   * <code>bool framed = 3;</code>
   */
  private void clearFramed() {
    
    framed_ = false;
  }

  public static final int COMPLETED_FIELD_NUMBER = 4;
  private int completed_;
  /**
   * <code>uint32 completed = 4;</code>
   * @return The completed.
   */
  @java.lang.Override
  public int getCompleted() {
    return completed_;
  }
  /**
   * <code>uint32 completed = 4;</code>
   * @param value The completed to set.
   */
  private void setCompleted(int value) {
    
    completed_ = value;
  }
  /**
   * <code>uint32 completed = 4;</code>
   */
  private void clearCompleted() {

    completed_ = 0;
  }

  public static final int TOTAL_FIELD_NUMBER = 5;
  private int total_;
  /**
   * <code>uint32 total = 5;</code>
   * @return The total.
   */
  @java.lang.Override
  public int getTotal() {
    return total_;
  }
  /**
   * <code>uint32 total = 5;</code>
   * @param value The total to set.
   */
  private void setTotal(int value) {
    
    total_ = value;
  }
  /**
   * <code>uint32 total = 5;</code>
   */
  private void clearTotal() {

    total_ = 0;
  }

  public static final int SAMPLES_FIELD_NUMBER = 6;
  private int samples_;
  /**
   * <code>uint32 samples = 6;</code>
   * @return The samples.
   */
  @java.lang.Override
  public int getSamples() {
    return samples_;
  }
  /**
   * <code>uint32 samples = 6;</code>
   * @param value The samples to set.
   */
  private void setSamples(int value) {
    
    samples_ = value;
  }
  /**
   * <code>uint32 samples = 6;</code>
   */
  private void clearSamples() {

    samples_ = 0;
  }

  public static final int DX_FIELD_NUMBER = 7;
  private int dx_;
  /**
   * <code>sint32 dx = 7;</code>
   * @return The dx.
   */
  @java.lang.Override
  public int getDx() {
    return dx_;
  }
  /**
   * <code>sint32 dx = 7;</code>
   * @param value The dx to set.
   */
  private void setDx(int value) {
    
    dx_ = value;
  }
  /**
   * <code>sint32 dx = 7;</code>
   */
  private void clearDx() {

    dx_ = 0;
  }

  public static final int DY_FIELD_NUMBER = 8;
  private int dy_;
  /**
   * <code>sint32 dy = 8;</code>
   * @return The dy.
   */
  @java.lang.Override
  public int getDy() {
    return dy_;
  }
  /**
   * <code>sint32 dy = 8;</code>
   * @param value The dy to set.
   */
  private void setDy(int value) {
    
    dy_ = value;
  }
  /**
   * <code>sint32 dy = 8;</code>
   */
  private void clearDy() {

    dy_ = 0;
  }

  public static final int GESTURE_FIELD_NUMBER = 9;
  private int gesture_;
  /**
   * <code>uint32 gesture = 9;</code>
   * @return The gesture.
   */
  @java.lang.Override
  public int getGesture() {
    return gesture_;
  }
  /**
   * <code>uint32 gesture = 9;</code>
   * @param value The gesture to set.
   */
  private void setGesture(int value) {
    
    gesture_ = value;
  }
  /**
   * <code>uint32 gesture = 9;</code>
   */
  private void clearGesture() {

    gesture_ = 0;
  }

  public static final int GESTURES_FIELD_NUMBER = 10;
  private int gestures_;
  /**
   * <code>uint32 gestures = 10;</code>
   * @return The gestures.
   */
  @java.lang.Override
  public int getGestures() {
    return gestures_;
  }
  /**
   * <code>uint32 gestures = 10;</code>
   * @param value The gestures to set.
   */
  private void setGestures(int value) {
    
    gestures_ = value;
  }
  /**
   * <code>uint32 gestures = 10;</code>
   */
  private void clearGestures() {

    gestures_ = 0;
  }

  public static final int CUE_FIELD_NUMBER = 11;
  private java.lang.String cue_;
  /**
   * <code>string cue = 11;</code>
   * @return The cue.
   */
  @java.lang.Override
  public java.lang.String getCue() {
    return cue_;
  }
  /**
   * <code>string cue = 11;</code>
   * @return The bytes for cue.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getCueBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(cue_);
  }
  /**
   * <code>string cue = 11;</code>
   * @param value The cue to set.
   */
  private void setCue(
      java.lang.String value) {
    value.getClass();
  cue_ = value;
  }
  /**
   * <code>string cue = 11;</code>
   */
  private void clearCue() {

    cue_ = getDefaultInstance().getCue();
  }
  /**
   * <code>string cue = 11;</code>
   * @param value The bytes for cue to set.
   */
  private void setCueBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    cue_ = value.toStringUtf8();

  }

  public static final int INSTRUCTION_FIELD_NUMBER = 12;
  private java.lang.String instruction_;
  /**
   * <code>string instruction = 12;</code>
   * @return The instruction.
   */
  @java.lang.Override
  public java.lang.String getInstruction() {
    return instruction_;
  }
  /**
   * <code>string instruction = 12;</code>
   * @return The bytes for instruction.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getInstructionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(instruction_);
  }
  /**
   * <code>string instruction = 12;</code>
   * @param value The instruction to set.
   */
  private void setInstruction(
      java.lang.String value) {
    value.getClass();
  instruction_ = value;
  }
  /**
   * <code>string instruction = 12;</code>
   */
  private void clearInstruction() {

    instruction_ = getDefaultInstance().getInstruction();
  }
  /**
   * <code>string instruction = 12;</code>
   * @param value The bytes for instruction to set.
   */
  private void setInstructionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    instruction_ = value.toStringUtf8();

  }

  public static Guide parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Guide parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Guide parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Guide parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Guide parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Guide parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Guide parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Guide parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Guide parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Guide parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Guide parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Guide parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(dev.biometrics.rpc.Guide prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public  static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        dev.biometrics.rpc.Guide, Builder> implements
      dev.biometrics.rpc.GuideOrBuilder {
    // Construct using dev.biometrics.rpc.Guide.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string phase = 1;</code>
     * @return The phase.
     */
    @java.lang.Override
    public java.lang.String getPhase() {
      return instance.getPhase();
    }
    /**
     * <code>string phase = 1;</code>
     * @return The bytes for phase.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPhaseBytes() {
      return instance.getPhaseBytes();
    }
    /**
     * <code>string phase = 1;</code>
     * @param value The phase to set.
     * @return This builder for chaining.
     */
    public Builder setPhase(
        java.lang.String value) {
      copyOnWrite();
      instance.setPhase(value);
      return this;
    }
    /**
     * <code>string phase = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearPhase() {      copyOnWrite();
      instance.clearPhase();
      return this;
    }
    /**
     * <code>string phase = 1;</code>
     * @param value The bytes for phase to set.
     * @return This builder for chaining.
     */
    public Builder setPhaseBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPhaseBytes(value);
      return this;
    }

    /**
     * <code>string target = 2;</code>
     * @return The target.
     */
    @java.lang.Override
    public java.lang.String getTarget() {
      return instance.getTarget();
    }
    /**
     * <code>string target = 2;</code>
     * @return The bytes for target.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getTargetBytes() {
      return instance.getTargetBytes();
    }
    /**
     * <code>string target = 2;</code>
     * @param value The target to set.
     * @return This builder for chaining.
     */
    public Builder setTarget(
        java.lang.String value) {
      copyOnWrite();
      instance.setTarget(value);
      return this;
    }
    /**
     * <code>string target = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearTarget() {      copyOnWrite();
      instance.clearTarget();
      return this;
    }
    /**
     * <code>string target = 2;</code>
     * @param value The bytes for target to set.
     * @return This builder for chaining.
     */
    public Builder setTargetBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTargetBytes(value);
      return this;
    }

    /**
     * <code>bool framed = 3;</code>
     * @return The framed.
     */
    @java.lang.Override
    public boolean getFramed() {
      return instance.getFramed();
    }
    /**
     * <code>bool framed = 3;</code>
     * @param value The framed to set.
     * @return This builder for chaining.
     */
    public Builder setFramed(boolean value) {
      copyOnWrite();
      instance.setFramed(value);
      return this;
    }
    /**
     * <code>bool framed = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearFramed() {      copyOnWrite();
      instance.clearFramed();
      return this;
    }

    /**
     * <code>uint32 completed = 4;</code>
     * @return The completed.
     */
    @java.lang.Override
    public int getCompleted() {
      return instance.getCompleted();
    }
    /**
     * <code>uint32 completed = 4;</code>
     * @param value The completed to set.
     * @return This builder for chaining.
     */
    public Builder setCompleted(int value) {
      copyOnWrite();
      instance.setCompleted(value);
      return this;
    }
    /**
     * <code>uint32 completed = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearCompleted() {      copyOnWrite();
      instance.clearCompleted();
      return this;
    }

    /**
     * <code>uint32 total = 5;</code>
     * @return The total.
     */
    @java.lang.Override
    public int getTotal() {
      return instance.getTotal();
    }
    /**
     * <code>uint32 total = 5;</code>
     * @param value The total to set.
     * @return This builder for chaining.
     */
    public Builder setTotal(int value) {
      copyOnWrite();
      instance.setTotal(value);
      return this;
    }
    /**
     * <code>uint32 total = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearTotal() {      copyOnWrite();
      instance.clearTotal();
      return this;
    }

    /**
     * <code>uint32 samples = 6;</code>
     * @return The samples.
     */
    @java.lang.Override
    public int getSamples() {
      return instance.getSamples();
    }
    /**
     * <code>uint32 samples = 6;</code>
     * @param value The samples to set.
     * @return This builder for chaining.
     */
    public Builder setSamples(int value) {
      copyOnWrite();
      instance.setSamples(value);
      return this;
    }
    /**
     * <code>uint32 samples = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearSamples() {      copyOnWrite();
      instance.clearSamples();
      return this;
    }

    /**
     * <code>sint32 dx = 7;</code>
     * @return The dx.
     */
    @java.lang.Override
    public int getDx() {
      return instance.getDx();
    }
    /**
     * <code>sint32 dx = 7;</code>
     * @param value The dx to set.
     * @return This builder for chaining.
     */
    public Builder setDx(int value) {
      copyOnWrite();
      instance.setDx(value);
      return this;
    }
    /**
     * <code>sint32 dx = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearDx() {      copyOnWrite();
      instance.clearDx();
      return this;
    }

    /**
     * <code>sint32 dy = 8;</code>
     * @return The dy.
     */
    @java.lang.Override
    public int getDy() {
      return instance.getDy();
    }
    /**
     * <code>sint32 dy = 8;</code>
     * @param value The dy to set.
     * @return This builder for chaining.
     */
    public Builder setDy(int value) {
      copyOnWrite();
      instance.setDy(value);
      return this;
    }
    /**
     * <code>sint32 dy = 8;</code>
     * @return This builder for chaining.
     */
    public Builder clearDy() {      copyOnWrite();
      instance.clearDy();
      return this;
    }

    /**
     * <code>uint32 gesture = 9;</code>
     * @return The gesture.
     */
    @java.lang.Override
    public int getGesture() {
      return instance.getGesture();
    }
    /**
     * <code>uint32 gesture = 9;</code>
     * @param value The gesture to set.
     * @return This builder for chaining.
     */
    public Builder setGesture(int value) {
      copyOnWrite();
      instance.setGesture(value);
      return this;
    }
    /**
     * <code>uint32 gesture = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearGesture() {      copyOnWrite();
      instance.clearGesture();
      return this;
    }

    /**
     * <code>uint32 gestures = 10;</code>
     * @return The gestures.
     */
    @java.lang.Override
    public int getGestures() {
      return instance.getGestures();
    }
    /**
     * <code>uint32 gestures = 10;</code>
     * @param value The gestures to set.
     * @return This builder for chaining.
     */
    public Builder setGestures(int value) {
      copyOnWrite();
      instance.setGestures(value);
      return this;
    }
    /**
     * <code>uint32 gestures = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearGestures() {      copyOnWrite();
      instance.clearGestures();
      return this;
    }

    /**
     * <code>string cue = 11;</code>
     * @return The cue.
     */
    @java.lang.Override
    public java.lang.String getCue() {
      return instance.getCue();
    }
    /**
     * <code>string cue = 11;</code>
     * @return The bytes for cue.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCueBytes() {
      return instance.getCueBytes();
    }
    /**
     * <code>string cue = 11;</code>
     * @param value The cue to set.
     * @return This builder for chaining.
     */
    public Builder setCue(
        java.lang.String value) {
      copyOnWrite();
      instance.setCue(value);
      return this;
    }
    /**
     * <code>string cue = 11;</code>
     * @return This builder for chaining.
     */
    public Builder clearCue() {      copyOnWrite();
      instance.clearCue();
      return this;
    }
    /**
     * <code>string cue = 11;</code>
     * @param value The bytes for cue to set.
     * @return This builder for chaining.
     */
    public Builder setCueBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCueBytes(value);
      return this;
    }

    /**
     * <code>string instruction = 12;</code>
     * @return The instruction.
     */
    @java.lang.Override
    public java.lang.String getInstruction() {
      return instance.getInstruction();
    }
    /**
     * <code>string instruction = 12;</code>
     * @return The bytes for instruction.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getInstructionBytes() {
      return instance.getInstructionBytes();
    }
    /**
     * <code>string instruction = 12;</code>
     * @param value The instruction to set.
     * @return This builder for chaining.
     */
    public Builder setInstruction(
        java.lang.String value) {
      copyOnWrite();
      instance.setInstruction(value);
      return this;
    }
    /**
     * <code>string instruction = 12;</code>
     * @return This builder for chaining.
     */
    public Builder clearInstruction() {      copyOnWrite();
      instance.clearInstruction();
      return this;
    }
    /**
     * <code>string instruction = 12;</code>
     * @param value The bytes for instruction to set.
     * @return This builder for chaining.
     */
    public Builder setInstructionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setInstructionBytes(value);
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new dev.biometrics.rpc.Guide();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "phase_",
            "target_",
            "framed_",
            "completed_",
            "total_",
            "samples_",
            "dx_",
            "dy_",
            "gesture_",
            "gestures_",
            "cue_",
            "instruction_",
          };
          java.lang.String info =
              "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007" +
              "\u0004\u000b\u0005\u000b\u0006\u000b\u0007\u000f\b\u000f\t\u000b\n\u000b\u000b\u0208" +
              "\f\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<dev.biometrics.rpc.Guide> parser = PARSER;
        if (parser == null) {
          synchronized (dev.biometrics.rpc.Guide.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<dev.biometrics.rpc.Guide>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final dev.biometrics.rpc.Guide DEFAULT_INSTANCE;
  static {
    Guide defaultInstance = new Guide();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Guide.class, defaultInstance);
  }

  public static dev.biometrics.rpc.Guide getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Guide> PARSER;

  public static com.google.protobuf.Parser<Guide> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
