package dev.biometrics.rpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class Approval extends GeneratedMessageLite<Approval, Approval.Builder>
    implements ApprovalOrBuilder {
  private Approval() {}

  public static final int OPERATION_FIELD_NUMBER = 1;
  private String operation_ = "";

  @Override
  public String getOperation() {
    return operation_;
  }

  @Override
  public com.google.protobuf.ByteString getOperationBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(operation_);
  }

  private void setOperation(String value) {
    value.getClass();
    operation_ = value;
  }

  private void clearOperation() {
    operation_ = getDefaultInstance().getOperation();
  }

  private void setOperationBytes(com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    operation_ = value.toStringUtf8();
  }

  public static final int APPROVAL_FIELD_NUMBER = 2;
  private String approval_ = "";

  @Override
  public String getApproval() {
    return approval_;
  }

  @Override
  public com.google.protobuf.ByteString getApprovalBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(approval_);
  }

  private void setApproval(String value) {
    value.getClass();
    approval_ = value;
  }

  private void clearApproval() {
    approval_ = getDefaultInstance().getApproval();
  }

  private void setApprovalBytes(com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    approval_ = value.toStringUtf8();
  }

  public static final int USER_ID_FIELD_NUMBER = 3;
  private String userId_ = "";

  @Override
  public String getUserId() {
    return userId_;
  }

  @Override
  public com.google.protobuf.ByteString getUserIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(userId_);
  }

  private void setUserId(String value) {
    value.getClass();
    userId_ = value;
  }

  private void clearUserId() {
    userId_ = getDefaultInstance().getUserId();
  }

  private void setUserIdBytes(com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    userId_ = value.toStringUtf8();
  }

  public static Approval parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Approval parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Approval parseFrom(
      com.google.protobuf.ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Approval parseFrom(
      com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Approval parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Approval parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Approval parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }

  public static Approval parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Approval parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Approval parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Approval parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }

  public static Approval parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Approval.Builder newBuilder() {
    return (Approval.Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Approval.Builder newBuilder(Approval prototype) {
    return (Approval.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
          Approval, Approval.Builder> implements
      ApprovalOrBuilder {
    // Construct using dev.biometrics.rpc.Approval.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public String getOperation() {
      return instance.getOperation();
    }

    @Override
    public com.google.protobuf.ByteString getOperationBytes() {
      return instance.getOperationBytes();
    }

    public Builder setOperation(
        String value) {
      copyOnWrite();
      instance.setOperation(value);
      return this;
    }

    public Builder clearOperation() {
      copyOnWrite();
      instance.clearOperation();
      return this;
    }

    public Builder setOperationBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setOperationBytes(value);
      return this;
    }

    @Override
    public String getApproval() {
      return instance.getApproval();
    }

    @Override
    public com.google.protobuf.ByteString getApprovalBytes() {
      return instance.getApprovalBytes();
    }

    public Builder setApproval(
        String value) {
      copyOnWrite();
      instance.setApproval(value);
      return this;
    }

    public Builder clearApproval() {
      copyOnWrite();
      instance.clearApproval();
      return this;
    }

    public Builder setApprovalBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setApprovalBytes(value);
      return this;
    }

    @Override
    public String getUserId() {
      return instance.getUserId();
    }

    @Override
    public com.google.protobuf.ByteString getUserIdBytes() {
      return instance.getUserIdBytes();
    }

    public Builder setUserId(
        String value) {
      copyOnWrite();
      instance.setUserId(value);
      return this;
    }

    public Builder clearUserId() {
      copyOnWrite();
      instance.clearUserId();
      return this;
    }

    public Builder setUserIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUserIdBytes(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Approval();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "operation_",
            "approval_",
            "userId_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Approval> parser = PARSER;
        if (parser == null) {
          synchronized (Approval.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Approval>(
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


  private static final Approval DEFAULT_INSTANCE;
  static {
    Approval defaultInstance = new Approval();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Approval.class, defaultInstance);
  }

  public static Approval getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Approval> PARSER;

  public static com.google.protobuf.Parser<Approval> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
