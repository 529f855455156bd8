/*
 * Describes the unary RPC service "biometrics.v1.Backend" and gives both sides access to it using
 * gRPC with protobuf-lite marshalling. Five lazily built method descriptors are the shared state:
 * every client stub, the server binding and the service descriptor fetch them through their static
 * getters. Clients call newStub, newBlockingStub, newBlockingV2Stub or newFutureStub on a Channel
 * and get a stub whose calls open a fresh ClientCall per invocation. Servers extend
 * BackendImplBase, or pass any AsyncService to bindService, which wraps each method in a
 * MethodHandlers dispatcher keyed by a METHODID constant.
 */
package dev.biometrics.rpc;

public final class BackendGrpc {

  /**
   * Everything here is static or nested, so the class is never instantiated.
   */
  private BackendGrpc() {}

  /**
   * Prefix of every full method name and the name of the service descriptor; client and server
   * must agree on it or calls are not routed to these handlers.
   */
  public static final java.lang.String SERVICE_NAME = "biometrics.v1.Backend";

  /**
   * Cached descriptor, null until the first getter call; volatile so a thread that sees the
   * reference also sees the fully built descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.SessionRequest,
      dev.biometrics.rpc.Session> getCreateSessionMethod;

  /**
   * Builds the CreateSession descriptor once, under double-checked locking on BackendGrpc.class,
   * and returns the same instance on every later call.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.SessionRequest,
      dev.biometrics.rpc.Session> getCreateSessionMethod() {
    // Local copy so the volatile field is read once on the fast path and the returned value cannot
    // change between check and return.
    io.grpc.MethodDescriptor<dev.biometrics.rpc.SessionRequest, dev.biometrics.rpc.Session> getCreateSessionMethod;
    if ((getCreateSessionMethod = BackendGrpc.getCreateSessionMethod) == null) {
      synchronized (BackendGrpc.class) {
        // Second check under the lock: two threads may both have seen null, and only the first
        // should build; the second reuses its result.
        if ((getCreateSessionMethod = BackendGrpc.getCreateSessionMethod) == null) {
          // Full name becomes "biometrics.v1.Backend/CreateSession"; the marshallers take their
          // parsers from the default instances, so requests are SessionRequest and responses are
          // Session on the wire.
          BackendGrpc.getCreateSessionMethod = getCreateSessionMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.SessionRequest, dev.biometrics.rpc.Session>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreateSession"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.SessionRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Session.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCreateSessionMethod;
  }

  /**
   * Cache for the DeleteReference descriptor, filled by the getter below with the same locking
   * pattern.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.User,
      dev.biometrics.rpc.Empty> getDeleteReferenceMethod;

  /**
   * Same lazy build for DeleteReference, which takes a User and answers with Empty.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.User,
      dev.biometrics.rpc.Empty> getDeleteReferenceMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.User, dev.biometrics.rpc.Empty> getDeleteReferenceMethod;
    if ((getDeleteReferenceMethod = BackendGrpc.getDeleteReferenceMethod) == null) {
      synchronized (BackendGrpc.class) {
        if ((getDeleteReferenceMethod = BackendGrpc.getDeleteReferenceMethod) == null) {
          BackendGrpc.getDeleteReferenceMethod = getDeleteReferenceMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.User, dev.biometrics.rpc.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DeleteReference"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.User.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .build();
        }
      }
    }
    return getDeleteReferenceMethod;
  }

  /**
   * Cache for the CreatePadlockSession descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.PadlockRequest,
      dev.biometrics.rpc.Session> getCreatePadlockSessionMethod;

  /**
   * Lazily builds CreatePadlockSession; it takes a PadlockRequest but answers with the same
   * Session type as CreateSession.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.PadlockRequest,
      dev.biometrics.rpc.Session> getCreatePadlockSessionMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.PadlockRequest, dev.biometrics.rpc.Session> getCreatePadlockSessionMethod;
    if ((getCreatePadlockSessionMethod = BackendGrpc.getCreatePadlockSessionMethod) == null) {
      synchronized (BackendGrpc.class) {
        if ((getCreatePadlockSessionMethod = BackendGrpc.getCreatePadlockSessionMethod) == null) {
          BackendGrpc.getCreatePadlockSessionMethod = getCreatePadlockSessionMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.PadlockRequest, dev.biometrics.rpc.Session>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreatePadlockSession"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.PadlockRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Session.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCreatePadlockSessionMethod;
  }

  /**
   * Cache for the ConsumeApproval descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Approval,
      dev.biometrics.rpc.Decision> getConsumeApprovalMethod;

  /**
   * Lazily builds ConsumeApproval, mapping an Approval request to a Decision response.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Approval,
      dev.biometrics.rpc.Decision> getConsumeApprovalMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Approval, dev.biometrics.rpc.Decision> getConsumeApprovalMethod;
    if ((getConsumeApprovalMethod = BackendGrpc.getConsumeApprovalMethod) == null) {
      synchronized (BackendGrpc.class) {
        if ((getConsumeApprovalMethod = BackendGrpc.getConsumeApprovalMethod) == null) {
          BackendGrpc.getConsumeApprovalMethod = getConsumeApprovalMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Approval, dev.biometrics.rpc.Decision>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ConsumeApproval"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Approval.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Decision.getDefaultInstance()))
              .build();
        }
      }
    }
    return getConsumeApprovalMethod;
  }

  /**
   * Cache for the GetProfile descriptor.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.User,
      dev.biometrics.rpc.Profile> getGetProfileMethod;

  /**
   * Lazily builds GetProfile; its request type User is shared with DeleteReference, so only the
   * full method name tells the two calls apart.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.User,
      dev.biometrics.rpc.Profile> getGetProfileMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.User, dev.biometrics.rpc.Profile> getGetProfileMethod;
    if ((getGetProfileMethod = BackendGrpc.getGetProfileMethod) == null) {
      synchronized (BackendGrpc.class) {
        if ((getGetProfileMethod = BackendGrpc.getGetProfileMethod) == null) {
          BackendGrpc.getGetProfileMethod = getGetProfileMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.User, dev.biometrics.rpc.Profile>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetProfile"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.User.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Profile.getDefaultInstance()))
              .build();
        }
      }
    }
    return getGetProfileMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static BackendStub newStub(io.grpc.Channel channel) {
    // The factory lets the base stub class construct this concrete type, since the constructor is
    // private to BackendStub.
    io.grpc.stub.AbstractStub.StubFactory<BackendStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BackendStub>() {
        @java.lang.Override
        public BackendStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new BackendStub(channel, callOptions);
        }
      };
    // The stub starts with default CallOptions; deadlines or other options are set later through
    // the stub's with-methods, which return copies.
    return BackendStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static BackendBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // Same factory pattern; this stub type blocks the calling thread until each response arrives.
    io.grpc.stub.AbstractStub.StubFactory<BackendBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BackendBlockingV2Stub>() {
        @java.lang.Override
        public BackendBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new BackendBlockingV2Stub(channel, callOptions);
        }
      };
    return BackendBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static BackendBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Code is identical to the V2 variant above: both construct a blocking stub on the given
    // channel.
    io.grpc.stub.AbstractStub.StubFactory<BackendBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BackendBlockingStub>() {
        @java.lang.Override
        public BackendBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new BackendBlockingStub(channel, callOptions);
        }
      };
    return BackendBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static BackendFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern for the stub whose calls return futures instead of blocking.
    io.grpc.stub.AbstractStub.StubFactory<BackendFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<BackendFutureStub>() {
        @java.lang.Override
        public BackendFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new BackendFutureStub(channel, callOptions);
        }
      };
    return BackendFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract, one method per RPC; every default answers with UNIMPLEMENTED, so an
   * implementation overrides only the calls it supports.
   */
  public interface AsyncService {

    default void createSession(dev.biometrics.rpc.SessionRequest request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session> responseObserver) {
      // Completes the call with an UNIMPLEMENTED status on the observer; the descriptor is passed
      // so the status names the method.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateSessionMethod(), responseObserver);
    }

    default void deleteReference(dev.biometrics.rpc.User request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteReferenceMethod(), responseObserver);
    }

    default void createPadlockSession(dev.biometrics.rpc.PadlockRequest request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreatePadlockSessionMethod(), responseObserver);
    }

    default void consumeApproval(dev.biometrics.rpc.Approval request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getConsumeApprovalMethod(), responseObserver);
    }

    default void getProfile(dev.biometrics.rpc.User request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Profile> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetProfileMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service Backend.
   */
  public static abstract class BackendImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final so every subclass binds the same five methods through the shared static bindService.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return BackendGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service Backend.
   */
  public static final class BackendStub
      extends io.grpc.stub.AbstractAsyncStub<BackendStub> {
    /**
     * Reachable only through the factory in newStub or through build, which keeps every instance
     * tied to a channel and options.
     */
    private BackendStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the base class when options change, for example a new deadline, to produce a copy
     * with the new CallOptions on the same channel.
     */
    @java.lang.Override
    protected BackendStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new BackendStub(channel, callOptions);
    }

    public void createSession(dev.biometrics.rpc.SessionRequest request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session> responseObserver) {
      // Non-blocking: the response reaches the observer through onNext then onCompleted, or a
      // failure through onError.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateSessionMethod(), getCallOptions()), request, responseObserver);
    }

    public void deleteReference(dev.biometrics.rpc.User request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteReferenceMethod(), getCallOptions()), request, responseObserver);
    }

    public void createPadlockSession(dev.biometrics.rpc.PadlockRequest request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreatePadlockSessionMethod(), getCallOptions()), request, responseObserver);
    }

    public void consumeApproval(dev.biometrics.rpc.Approval request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getConsumeApprovalMethod(), getCallOptions()), request, responseObserver);
    }

    public void getProfile(dev.biometrics.rpc.User request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Profile> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetProfileMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service Backend.
   */
  public static final class BackendFutureStub
      extends io.grpc.stub.AbstractFutureStub<BackendFutureStub> {
    private BackendFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected BackendFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new BackendFutureStub(channel, callOptions);
    }

    /**
     * Returns a ListenableFuture that completes with the Session, or fails with the call's status
     * error.
     */
    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Session> createSession(
        dev.biometrics.rpc.SessionRequest request) {
      // Each call opens a new ClientCall from the channel with this stub's current options.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateSessionMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Empty> deleteReference(
        dev.biometrics.rpc.User request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteReferenceMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Session> createPadlockSession(
        dev.biometrics.rpc.PadlockRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreatePadlockSessionMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Decision> consumeApproval(
        dev.biometrics.rpc.Approval request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getConsumeApprovalMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Profile> getProfile(
        dev.biometrics.rpc.User request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetProfileMethod(), getCallOptions()), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service Backend.
   */
  public static final class BackendBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<BackendBlockingV2Stub> {
    /**
     * Methods below block the calling thread; a failed call surfaces as a thrown status exception
     * instead of a return value.
     */
    private BackendBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected BackendBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new BackendBlockingV2Stub(channel, callOptions);
    }

    /**
     * Returns the Session once the server answers, or throws if the call ends with a non-OK status
     * or the deadline passes.
     */
    public dev.biometrics.rpc.Session createSession(dev.biometrics.rpc.SessionRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateSessionMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Empty deleteReference(dev.biometrics.rpc.User request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteReferenceMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Session createPadlockSession(dev.biometrics.rpc.PadlockRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreatePadlockSessionMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Decision consumeApproval(dev.biometrics.rpc.Approval request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getConsumeApprovalMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Profile getProfile(dev.biometrics.rpc.User request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetProfileMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service Backend.
   */
  public static final class BackendBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<BackendBlockingStub> {
    /**
     * Private like the other stubs: instances come only from newBlockingStub or from build.
     */
    private BackendBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected BackendBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new BackendBlockingStub(channel, callOptions);
    }

    /**
     * Blocking unary call; the thread waits until the Session arrives or the call fails.
     */
    public dev.biometrics.rpc.Session createSession(dev.biometrics.rpc.SessionRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateSessionMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Empty deleteReference(dev.biometrics.rpc.User request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteReferenceMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Session createPadlockSession(dev.biometrics.rpc.PadlockRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreatePadlockSessionMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Decision consumeApproval(dev.biometrics.rpc.Approval request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getConsumeApprovalMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Profile getProfile(dev.biometrics.rpc.User request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetProfileMethod(), getCallOptions(), request);
    }
  }

  /**
   * Ids that tie each binding in bindService to a branch of MethodHandlers.invoke; a new RPC needs
   * a fresh id in both places.
   */
  private static final int METHODID_CREATE_SESSION = 0;
  private static final int METHODID_DELETE_REFERENCE = 1;
  private static final int METHODID_CREATE_PADLOCK_SESSION = 2;
  private static final int METHODID_CONSUME_APPROVAL = 3;
  private static final int METHODID_GET_PROFILE = 4;

  /**
   * One dispatcher class serves every method: each instance holds a service and a method id, and
   * invoke routes by that id.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * Implementation whose methods receive the calls.
     */
    private final AsyncService serviceImpl;
    /**
     * Chooses the switch branch; it must be one of the METHODID constants.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_CREATE_SESSION:
          serviceImpl.createSession((dev.biometrics.rpc.SessionRequest) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session>) responseObserver);
          break;
        case METHODID_DELETE_REFERENCE:
          serviceImpl.deleteReference((dev.biometrics.rpc.User) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty>) responseObserver);
          break;
        case METHODID_CREATE_PADLOCK_SESSION:
          serviceImpl.createPadlockSession((dev.biometrics.rpc.PadlockRequest) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session>) responseObserver);
          break;
        case METHODID_CONSUME_APPROVAL:
          serviceImpl.consumeApproval((dev.biometrics.rpc.Approval) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision>) responseObserver);
          break;
        case METHODID_GET_PROFILE:
          serviceImpl.getProfile((dev.biometrics.rpc.User) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Profile>) responseObserver);
          break;
        // An id without a branch is a programming error, so it fails at once with AssertionError.
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the server definition from any AsyncService, wrapping each method as a unary call
   * backed by MethodHandlers.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    // Methods added here must match those in getServiceDescriptor one for one; gRPC's builder
    // rejects a definition with a missing or extra method at build time.
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getCreateSessionMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.SessionRequest,
              dev.biometrics.rpc.Session>(
                service, METHODID_CREATE_SESSION)))
        .addMethod(
          getDeleteReferenceMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.User,
              dev.biometrics.rpc.Empty>(
                service, METHODID_DELETE_REFERENCE)))
        .addMethod(
          getCreatePadlockSessionMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.PadlockRequest,
              dev.biometrics.rpc.Session>(
                service, METHODID_CREATE_PADLOCK_SESSION)))
        .addMethod(
          getConsumeApprovalMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Approval,
              dev.biometrics.rpc.Decision>(
                service, METHODID_CONSUME_APPROVAL)))
        .addMethod(
          getGetProfileMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.User,
              dev.biometrics.rpc.Profile>(
                service, METHODID_GET_PROFILE)))
        .build();
  }

  /**
   * Cached descriptor of the whole service, null until first requested.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Uses the same double-checked locking as the method getters and lists all five descriptors
   * under SERVICE_NAME.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (BackendGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The descriptor getters are called while the class lock is already held; a thread
          // holding a Java monitor may enter it again, so this nesting cannot deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getCreateSessionMethod())
              .addMethod(getDeleteReferenceMethod())
              .addMethod(getCreatePadlockSessionMethod())
              .addMethod(getConsumeApprovalMethod())
              .addMethod(getGetProfileMethod())
              .build();
        }
      }
    }
    return result;
  }
}
