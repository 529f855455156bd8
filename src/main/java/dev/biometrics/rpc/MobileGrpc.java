/*
 * Declares the gRPC client and server bindings for service "biometrics.v1.Mobile": one
 * bidirectional stream (Video) and nine unary calls, with requests and replies marshalled as
 * protobuf-lite messages. Each call's MethodDescriptor is built lazily, only once, under
 * double-checked locking on the class monitor. Four client stub kinds, the AsyncService defaults,
 * bindService and getServiceDescriptor all share these descriptors. A client call goes from a
 * stub's channel and call options into ClientCalls. On the server, bindService wraps an
 * AsyncService in MethodHandlers keyed by integer ids, so each incoming call is routed to the
 * matching service method.
 */
package dev.biometrics.rpc;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Holds only static members and nested types; callers use the static factories and descriptor
 * getters, never an instance.
 */
public final class MobileGrpc {

  /**
   * Private and empty, so the class can't be instantiated or subclassed from outside.
   */
  private MobileGrpc() {}

  /**
   * Prefix of every full method name and the name of the ServiceDescriptor. For example,
   * generateFullMethodName(SERVICE_NAME, "Video") yields "biometrics.v1.Mobile/Video". Client and
   * server must agree on this exact string, or calls fail to route.
   */
  public static final java.lang.String SERVICE_NAME = "biometrics.v1.Mobile";

  /**
   * Cache for the Video descriptor; it stays null until getVideoMethod first runs. Because it is
   * volatile, a thread that reads a non-null value also sees the fully built descriptor without
   * taking the lock.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.VideoInput,
      dev.biometrics.rpc.VideoEvent> getVideoMethod;

  /**
   * Returns the single shared Video descriptor, building it on the first call by double-checked
   * locking. Later calls take only the unlocked fast path and return the cached object, so every
   * stub and the server binding compare against the same instance.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.VideoInput,
      dev.biometrics.rpc.VideoEvent> getVideoMethod() {
    // Local copy, so the volatile field is read once on the fast path and the method returns what
    // it checked, not a second read.
    io.grpc.MethodDescriptor<dev.biometrics.rpc.VideoInput, dev.biometrics.rpc.VideoEvent> getVideoMethod;
    // First check without the lock; once the descriptor exists, no thread synchronizes again.
    if ((getVideoMethod = MobileGrpc.getVideoMethod) == null) {
      synchronized (MobileGrpc.class) {
        // Second check under the lock, because another thread may have built and stored the
        // descriptor between the first check and acquiring the monitor; without it, two different
        // descriptor objects could be created.
        if ((getVideoMethod = MobileGrpc.getVideoMethod) == null) {
          // Assigns both the field and the local in one expression. BIDI_STREAMING lets both sides
          // send any number of messages. Each marshaller takes the message type's default instance
          // as the prototype it parses incoming bytes into.
          MobileGrpc.getVideoMethod = getVideoMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.VideoInput, dev.biometrics.rpc.VideoEvent>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Video"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.VideoInput.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.VideoEvent.getDefaultInstance()))
              .build();
        }
      }
    }
    // Returns the local rather than rereading the volatile field, keeping the result equal to the
    // value that passed the null check.
    return getVideoMethod;
  }

  /**
   * Cache for the Ready descriptor, published through volatile the same way as the Video cache.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.Empty> getReadyMethod;

  /**
   * Lazily builds the unary "biometrics.v1.Mobile/Ready" descriptor, which takes and returns
   * Empty, with the same double-checked pattern as getVideoMethod.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.Empty> getReadyMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty, dev.biometrics.rpc.Empty> getReadyMethod;
    if ((getReadyMethod = MobileGrpc.getReadyMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getReadyMethod = MobileGrpc.getReadyMethod) == null) {
          // UNARY here means exactly one request and one reply; the Empty default instance serves
          // as both parser prototypes.
          MobileGrpc.getReadyMethod = getReadyMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Empty, dev.biometrics.rpc.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Ready"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .build();
        }
      }
    }
    return getReadyMethod;
  }

  /**
   * Cache for the Capture descriptor, which pairs a Photo request with a Decision reply.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Photo,
      dev.biometrics.rpc.Decision> getCaptureMethod;

  /**
   * Lazily builds the unary Capture descriptor; the request marshaller parses Photo and the
   * response marshaller parses Decision.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Photo,
      dev.biometrics.rpc.Decision> getCaptureMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Photo, dev.biometrics.rpc.Decision> getCaptureMethod;
    if ((getCaptureMethod = MobileGrpc.getCaptureMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getCaptureMethod = MobileGrpc.getCaptureMethod) == null) {
          MobileGrpc.getCaptureMethod = getCaptureMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Photo, dev.biometrics.rpc.Decision>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Capture"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Photo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Decision.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCaptureMethod;
  }

  /**
   * Cache for the Account descriptor; Account and PadlockAccount share request and reply types but
   * are distinct descriptors with distinct names.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.AccountState> getAccountMethod;

  /**
   * Builds "biometrics.v1.Mobile/Account" once: Empty in, AccountState out.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.AccountState> getAccountMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty, dev.biometrics.rpc.AccountState> getAccountMethod;
    if ((getAccountMethod = MobileGrpc.getAccountMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getAccountMethod = MobileGrpc.getAccountMethod) == null) {
          MobileGrpc.getAccountMethod = getAccountMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Empty, dev.biometrics.rpc.AccountState>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Account"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.AccountState.getDefaultInstance()))
              .build();
        }
      }
    }
    return getAccountMethod;
  }

  /**
   * Cache for the PadlockAccount descriptor, kept separate from the Account cache even though the
   * message types match.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.AccountState> getPadlockAccountMethod;

  /**
   * Builds the PadlockAccount descriptor once; the method name string alone tells it apart from
   * Account on the wire.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.AccountState> getPadlockAccountMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty, dev.biometrics.rpc.AccountState> getPadlockAccountMethod;
    if ((getPadlockAccountMethod = MobileGrpc.getPadlockAccountMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getPadlockAccountMethod = MobileGrpc.getPadlockAccountMethod) == null) {
          MobileGrpc.getPadlockAccountMethod = getPadlockAccountMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Empty, dev.biometrics.rpc.AccountState>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "PadlockAccount"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.AccountState.getDefaultInstance()))
              .build();
        }
      }
    }
    return getPadlockAccountMethod;
  }

  /**
   * Cache for the CreateDemoPadlockSession descriptor, whose request is Attempt and reply is
   * Session.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Attempt,
      dev.biometrics.rpc.Session> getCreateDemoPadlockSessionMethod;

  /**
   * Builds the unary CreateDemoPadlockSession descriptor once, with Attempt and Session
   * marshallers.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Attempt,
      dev.biometrics.rpc.Session> getCreateDemoPadlockSessionMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Attempt, dev.biometrics.rpc.Session> getCreateDemoPadlockSessionMethod;
    if ((getCreateDemoPadlockSessionMethod = MobileGrpc.getCreateDemoPadlockSessionMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getCreateDemoPadlockSessionMethod = MobileGrpc.getCreateDemoPadlockSessionMethod) == null) {
          MobileGrpc.getCreateDemoPadlockSessionMethod = getCreateDemoPadlockSessionMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Attempt, dev.biometrics.rpc.Session>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "CreateDemoPadlockSession"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Attempt.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Session.getDefaultInstance()))
              .build();
        }
      }
    }
    return getCreateDemoPadlockSessionMethod;
  }

  /**
   * Cache for the ConsumeDemoApproval descriptor, which pairs Approval with Decision.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Approval,
      dev.biometrics.rpc.Decision> getConsumeDemoApprovalMethod;

  /**
   * Builds the ConsumeDemoApproval descriptor once; its reply type, Decision, is the same one
   * Capture returns.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Approval,
      dev.biometrics.rpc.Decision> getConsumeDemoApprovalMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Approval, dev.biometrics.rpc.Decision> getConsumeDemoApprovalMethod;
    if ((getConsumeDemoApprovalMethod = MobileGrpc.getConsumeDemoApprovalMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getConsumeDemoApprovalMethod = MobileGrpc.getConsumeDemoApprovalMethod) == null) {
          MobileGrpc.getConsumeDemoApprovalMethod = getConsumeDemoApprovalMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Approval, dev.biometrics.rpc.Decision>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "ConsumeDemoApproval"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Approval.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Decision.getDefaultInstance()))
              .build();
        }
      }
    }
    return getConsumeDemoApprovalMethod;
  }

  /**
   * Cache for the Me descriptor, which pairs Empty with User.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.User> getMeMethod;

  /**
   * Builds "biometrics.v1.Mobile/Me" once: Empty in, User out.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.User> getMeMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty, dev.biometrics.rpc.User> getMeMethod;
    if ((getMeMethod = MobileGrpc.getMeMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getMeMethod = MobileGrpc.getMeMethod) == null) {
          MobileGrpc.getMeMethod = getMeMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Empty, dev.biometrics.rpc.User>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Me"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.User.getDefaultInstance()))
              .build();
        }
      }
    }
    return getMeMethod;
  }

  /**
   * Cache for the Logout descriptor; like Ready it sends and receives Empty.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.Empty> getLogoutMethod;

  /**
   * Builds the Logout descriptor once; with Empty on both sides, only the method name
   * distinguishes it from Ready.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty,
      dev.biometrics.rpc.Empty> getLogoutMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Empty, dev.biometrics.rpc.Empty> getLogoutMethod;
    if ((getLogoutMethod = MobileGrpc.getLogoutMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getLogoutMethod = MobileGrpc.getLogoutMethod) == null) {
          MobileGrpc.getLogoutMethod = getLogoutMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Empty, dev.biometrics.rpc.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Logout"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Empty.getDefaultInstance()))
              .build();
        }
      }
    }
    return getLogoutMethod;
  }

  /**
   * Cache for the Register descriptor, whose request and reply are both Profile.
   */
  private static volatile io.grpc.MethodDescriptor<dev.biometrics.rpc.Profile,
      dev.biometrics.rpc.Profile> getRegisterMethod;

  /**
   * Builds the Register descriptor once; one Profile default instance type backs both marshallers.
   */
  public static io.grpc.MethodDescriptor<dev.biometrics.rpc.Profile,
      dev.biometrics.rpc.Profile> getRegisterMethod() {
    io.grpc.MethodDescriptor<dev.biometrics.rpc.Profile, dev.biometrics.rpc.Profile> getRegisterMethod;
    if ((getRegisterMethod = MobileGrpc.getRegisterMethod) == null) {
      synchronized (MobileGrpc.class) {
        if ((getRegisterMethod = MobileGrpc.getRegisterMethod) == null) {
          MobileGrpc.getRegisterMethod = getRegisterMethod =
              io.grpc.MethodDescriptor.<dev.biometrics.rpc.Profile, dev.biometrics.rpc.Profile>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Register"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Profile.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  dev.biometrics.rpc.Profile.getDefaultInstance()))
              .build();
        }
      }
    }
    return getRegisterMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static MobileStub newStub(io.grpc.Channel channel) {
    // Anonymous factory that AbstractStub.newStub calls with the channel and default call options.
    // The stub's own build method handles later copies made by the with* option methods.
    io.grpc.stub.AbstractStub.StubFactory<MobileStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MobileStub>() {
        @java.lang.Override
        public MobileStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MobileStub(channel, callOptions);
        }
      };
    // Delegates construction to the library, so the returned stub starts with default call options
    // on the given channel.
    return MobileStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MobileBlockingV2Stub newBlockingV2Stub(
      io.grpc.Channel channel) {
    // Factory for the blocking V2 stub, the only blocking kind that also exposes the Video stream.
    io.grpc.stub.AbstractStub.StubFactory<MobileBlockingV2Stub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MobileBlockingV2Stub>() {
        @java.lang.Override
        public MobileBlockingV2Stub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MobileBlockingV2Stub(channel, callOptions);
        }
      };
    return MobileBlockingV2Stub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static MobileBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Factory for the plain blocking stub, which offers the nine unary calls only.
    io.grpc.stub.AbstractStub.StubFactory<MobileBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MobileBlockingStub>() {
        @java.lang.Override
        public MobileBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MobileBlockingStub(channel, callOptions);
        }
      };
    return MobileBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static MobileFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Factory for the future stub; it has no Video method, since only unary calls map onto a
    // single future.
    io.grpc.stub.AbstractStub.StubFactory<MobileFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<MobileFutureStub>() {
        @java.lang.Override
        public MobileFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new MobileFutureStub(channel, callOptions);
        }
      };
    return MobileFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side contract. Each default method fails its call with UNIMPLEMENTED, so an
   * implementation overrides only the RPCs it actually serves.
   */
  public interface AsyncService {

    /**
     * Default for the stream: fails the call as unimplemented and returns an observer that absorbs
     * any VideoInput the client still sends.
     */
    default io.grpc.stub.StreamObserver<dev.biometrics.rpc.VideoInput> video(
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.VideoEvent> responseObserver) {
      return io.grpc.stub.ServerCalls.asyncUnimplementedStreamingCall(getVideoMethod(), responseObserver);
    }

    /**
     * Default for a unary call: answers with UNIMPLEMENTED through the response observer instead
     * of throwing. The same holds for every unary default below.
     */
    default void ready(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getReadyMethod(), responseObserver);
    }

    default void capture(dev.biometrics.rpc.Photo request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCaptureMethod(), responseObserver);
    }

    default void account(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.AccountState> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getAccountMethod(), responseObserver);
    }

    default void padlockAccount(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.AccountState> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getPadlockAccountMethod(), responseObserver);
    }

    default void createDemoPadlockSession(dev.biometrics.rpc.Attempt request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getCreateDemoPadlockSessionMethod(), responseObserver);
    }

    default void consumeDemoApproval(dev.biometrics.rpc.Approval request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getConsumeDemoApprovalMethod(), responseObserver);
    }

    default void me(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.User> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getMeMethod(), responseObserver);
    }

    default void logout(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getLogoutMethod(), responseObserver);
    }

    default void register(dev.biometrics.rpc.Profile request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Profile> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRegisterMethod(), responseObserver);
    }
  }

  /**
   * Base class for the server implementation of the service Mobile.
   */
  public static abstract class MobileImplBase
      implements io.grpc.BindableService, AsyncService {

    /**
     * Final, so subclasses can't change how the service is registered; it hands itself to the
     * static bindService, which routes each call back to this object's overrides.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return MobileGrpc.bindService(this);
    }
  }

  /**
   * A stub to allow clients to do asynchronous rpc calls to service Mobile.
   */
  public static final class MobileStub
      extends io.grpc.stub.AbstractAsyncStub<MobileStub> {
    /**
     * Private, so instances come only from newStub or from build when call options change.
     */
    private MobileStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by the stub base class to make a copy with new call options, for example after
     * withDeadline, leaving this stub unchanged.
     */
    @java.lang.Override
    protected MobileStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MobileStub(channel, callOptions);
    }

    /**
     * Starts the Video stream at once and returns the observer the caller writes VideoInput
     * messages into; VideoEvent replies and the final status arrive on responseObserver.
     */
    public io.grpc.stub.StreamObserver<dev.biometrics.rpc.VideoInput> video(
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.VideoEvent> responseObserver) {
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getVideoMethod(), getCallOptions()), responseObserver);
    }

    /**
     * Each call opens a fresh ClientCall with the stub's current options; the Empty reply or the
     * error status is delivered to responseObserver without blocking the caller.
     */
    public void ready(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getReadyMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends one Photo without blocking; the Decision or failure status arrives on
     * responseObserver.
     */
    public void capture(dev.biometrics.rpc.Photo request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCaptureMethod(), getCallOptions()), request, responseObserver);
    }

    public void account(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.AccountState> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getAccountMethod(), getCallOptions()), request, responseObserver);
    }

    public void padlockAccount(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.AccountState> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getPadlockAccountMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Sends one Attempt; the resulting Session is delivered asynchronously to responseObserver.
     */
    public void createDemoPadlockSession(dev.biometrics.rpc.Attempt request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getCreateDemoPadlockSessionMethod(), getCallOptions()), request, responseObserver);
    }

    public void consumeDemoApproval(dev.biometrics.rpc.Approval request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getConsumeDemoApprovalMethod(), getCallOptions()), request, responseObserver);
    }

    public void me(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.User> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getMeMethod(), getCallOptions()), request, responseObserver);
    }

    public void logout(dev.biometrics.rpc.Empty request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getLogoutMethod(), getCallOptions()), request, responseObserver);
    }

    public void register(dev.biometrics.rpc.Profile request,
        io.grpc.stub.StreamObserver<dev.biometrics.rpc.Profile> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRegisterMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * A stub to allow clients to do ListenableFuture-style rpc calls to service Mobile.
   */
  public static final class MobileFutureStub
      extends io.grpc.stub.AbstractFutureStub<MobileFutureStub> {
    /**
     * Private constructor; future stubs are obtained from newFutureStub or copied through build.
     */
    private MobileFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a copy bound to new call options, used by the with* methods of the base class.
     */
    @java.lang.Override
    protected MobileFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MobileFutureStub(channel, callOptions);
    }

    /**
     * Returns a ListenableFuture that completes with the Empty reply, or fails with the call's
     * status if the RPC fails.
     */
    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Empty> ready(
        dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getReadyMethod(), getCallOptions()), request);
    }

    /**
     * Sends one Photo and returns a future for the Decision; nothing blocks until the caller waits
     * on the future.
     */
    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Decision> capture(
        dev.biometrics.rpc.Photo request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCaptureMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.AccountState> account(
        dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getAccountMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.AccountState> padlockAccount(
        dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getPadlockAccountMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Session> createDemoPadlockSession(
        dev.biometrics.rpc.Attempt request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCreateDemoPadlockSessionMethod(), getCallOptions()), request);
    }

    /**
     * Sends one Approval; the future completes with the Decision or fails with the call status.
     */
    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Decision> consumeDemoApproval(
        dev.biometrics.rpc.Approval request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getConsumeDemoApprovalMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.User> me(
        dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getMeMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Empty> logout(
        dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getLogoutMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<dev.biometrics.rpc.Profile> register(
        dev.biometrics.rpc.Profile request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRegisterMethod(), getCallOptions()), request);
    }
  }

  /**
   * A stub to allow clients to do synchronous rpc calls to service Mobile.
   */
  public static final class MobileBlockingV2Stub
      extends io.grpc.stub.AbstractBlockingStub<MobileBlockingV2Stub> {
    /**
     * Private constructor; only newBlockingV2Stub and build create instances.
     */
    private MobileBlockingV2Stub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a copy with new call options, keeping the same channel.
     */
    @java.lang.Override
    protected MobileBlockingV2Stub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MobileBlockingV2Stub(channel, callOptions);
    }

    /**
     * Opens the Video stream as a BlockingClientCall, through which the caller both writes
     * VideoInput and reads VideoEvent messages with blocking operations.
     */
    public io.grpc.stub.BlockingClientCall<dev.biometrics.rpc.VideoInput, dev.biometrics.rpc.VideoEvent>
        video() {
      return io.grpc.stub.ClientCalls.blockingBidiStreamingCall(
          getChannel(), getVideoMethod(), getCallOptions());
    }

    /**
     * Blocks the calling thread until the Empty reply arrives; a failed call surfaces as a
     * StatusRuntimeException rather than a return value.
     */
    public dev.biometrics.rpc.Empty ready(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getReadyMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the Decision for the given Photo arrives, throwing StatusRuntimeException on a
     * failed status.
     */
    public dev.biometrics.rpc.Decision capture(dev.biometrics.rpc.Photo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCaptureMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.AccountState account(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAccountMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.AccountState padlockAccount(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPadlockAccountMethod(), getCallOptions(), request);
    }

    /**
     * Blocks until the server returns the Session created from the Attempt.
     */
    public dev.biometrics.rpc.Session createDemoPadlockSession(dev.biometrics.rpc.Attempt request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateDemoPadlockSessionMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Decision consumeDemoApproval(dev.biometrics.rpc.Approval request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getConsumeDemoApprovalMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.User me(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getMeMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Empty logout(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getLogoutMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Profile register(dev.biometrics.rpc.Profile request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRegisterMethod(), getCallOptions(), request);
    }
  }

  /**
   * A stub to allow clients to do limited synchronous rpc calls to service Mobile.
   */
  public static final class MobileBlockingStub
      extends io.grpc.stub.AbstractBlockingStub<MobileBlockingStub> {
    /**
     * Private constructor; unlike the V2 stub, this blocking stub has no Video method.
     */
    private MobileBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Returns a copy with new call options for the with* methods.
     */
    @java.lang.Override
    protected MobileBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new MobileBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the Empty reply arrives; errors are thrown as StatusRuntimeException.
     */
    public dev.biometrics.rpc.Empty ready(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getReadyMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Decision capture(dev.biometrics.rpc.Photo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCaptureMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.AccountState account(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAccountMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.AccountState padlockAccount(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getPadlockAccountMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Session createDemoPadlockSession(dev.biometrics.rpc.Attempt request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCreateDemoPadlockSessionMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Decision consumeDemoApproval(dev.biometrics.rpc.Approval request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getConsumeDemoApprovalMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.User me(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getMeMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Empty logout(dev.biometrics.rpc.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getLogoutMethod(), getCallOptions(), request);
    }

    public dev.biometrics.rpc.Profile register(dev.biometrics.rpc.Profile request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRegisterMethod(), getCallOptions(), request);
    }
  }

  /**
   * Integer ids MethodHandlers switches on: the unary calls take 0 through 8, and Video takes 9.
   * Each id must be unique and must match both the case it dispatches to and the descriptor it is
   * bound with in bindService.
   */
  private static final int METHODID_READY = 0;
  private static final int METHODID_CAPTURE = 1;
  private static final int METHODID_ACCOUNT = 2;
  private static final int METHODID_PADLOCK_ACCOUNT = 3;
  private static final int METHODID_CREATE_DEMO_PADLOCK_SESSION = 4;
  private static final int METHODID_CONSUME_DEMO_APPROVAL = 5;
  private static final int METHODID_ME = 6;
  private static final int METHODID_LOGOUT = 7;
  private static final int METHODID_REGISTER = 8;
  private static final int METHODID_VIDEO = 9;

  /**
   * Implements all four handler interfaces so one class can back any call type; ServerCalls
   * invokes whichever overload of invoke fits the call type it was registered with.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation every call of this handler is forwarded to.
     */
    private final AsyncService serviceImpl;
    /**
     * Picks which service method a call reaches; it is fixed per handler instance when bindService
     * creates it.
     */
    private final int methodId;

    MethodHandlers(AsyncService serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary path: casts the erased generic request and observer to the concrete types for the id.
     * The casts hold because bindService pairs each id with the descriptor of matching types.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_READY:
          serviceImpl.ready((dev.biometrics.rpc.Empty) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty>) responseObserver);
          break;
        case METHODID_CAPTURE:
          serviceImpl.capture((dev.biometrics.rpc.Photo) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision>) responseObserver);
          break;
        case METHODID_ACCOUNT:
          serviceImpl.account((dev.biometrics.rpc.Empty) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.AccountState>) responseObserver);
          break;
        case METHODID_PADLOCK_ACCOUNT:
          serviceImpl.padlockAccount((dev.biometrics.rpc.Empty) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.AccountState>) responseObserver);
          break;
        case METHODID_CREATE_DEMO_PADLOCK_SESSION:
          serviceImpl.createDemoPadlockSession((dev.biometrics.rpc.Attempt) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Session>) responseObserver);
          break;
        case METHODID_CONSUME_DEMO_APPROVAL:
          serviceImpl.consumeDemoApproval((dev.biometrics.rpc.Approval) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Decision>) responseObserver);
          break;
        case METHODID_ME:
          serviceImpl.me((dev.biometrics.rpc.Empty) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.User>) responseObserver);
          break;
        case METHODID_LOGOUT:
          serviceImpl.logout((dev.biometrics.rpc.Empty) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Empty>) responseObserver);
          break;
        case METHODID_REGISTER:
          serviceImpl.register((dev.biometrics.rpc.Profile) request,
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.Profile>) responseObserver);
          break;
        // Reached only for an id with no unary case, such as METHODID_VIDEO; bindService never
        // registers Video as unary, so this throws AssertionError only if ids and bindings
        // disagree.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming path: hands the response observer to video and returns the implementation's
     * request observer, into which gRPC delivers incoming VideoInput messages.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_VIDEO:
          return (io.grpc.stub.StreamObserver<Req>) serviceImpl.video(
              (io.grpc.stub.StreamObserver<dev.biometrics.rpc.VideoEvent>) responseObserver);
        // Any id other than METHODID_VIDEO here means a unary id was bound as a stream, a mismatch
        // that AssertionError reports.
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Builds the definition a server registers: every descriptor is paired with a handler carrying
   * the id of the same call. Building it checks that the bound methods match the service
   * descriptor, so adding an RPC requires updating both this method and getServiceDescriptor.
   */
  public static final io.grpc.ServerServiceDefinition bindService(AsyncService service) {
    return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
        .addMethod(
          getVideoMethod(),
          io.grpc.stub.ServerCalls.asyncBidiStreamingCall(
            new MethodHandlers<
              dev.biometrics.rpc.VideoInput,
              dev.biometrics.rpc.VideoEvent>(
                service, METHODID_VIDEO)))
        .addMethod(
          getReadyMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Empty,
              dev.biometrics.rpc.Empty>(
                service, METHODID_READY)))
        .addMethod(
          getCaptureMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Photo,
              dev.biometrics.rpc.Decision>(
                service, METHODID_CAPTURE)))
        .addMethod(
          getAccountMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Empty,
              dev.biometrics.rpc.AccountState>(
                service, METHODID_ACCOUNT)))
        .addMethod(
          getPadlockAccountMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Empty,
              dev.biometrics.rpc.AccountState>(
                service, METHODID_PADLOCK_ACCOUNT)))
        .addMethod(
          getCreateDemoPadlockSessionMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Attempt,
              dev.biometrics.rpc.Session>(
                service, METHODID_CREATE_DEMO_PADLOCK_SESSION)))
        .addMethod(
          getConsumeDemoApprovalMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Approval,
              dev.biometrics.rpc.Decision>(
                service, METHODID_CONSUME_DEMO_APPROVAL)))
        .addMethod(
          getMeMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Empty,
              dev.biometrics.rpc.User>(
                service, METHODID_ME)))
        .addMethod(
          getLogoutMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Empty,
              dev.biometrics.rpc.Empty>(
                service, METHODID_LOGOUT)))
        .addMethod(
          getRegisterMethod(),
          io.grpc.stub.ServerCalls.asyncUnaryCall(
            new MethodHandlers<
              dev.biometrics.rpc.Profile,
              dev.biometrics.rpc.Profile>(
                service, METHODID_REGISTER)))
        .build();
  }

  /**
   * Cache for the service descriptor; it is null until getServiceDescriptor first runs, and
   * volatile for safe publication like the method caches.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once, listing all ten methods. Calling the getters inside the
   * synchronized block can't deadlock, because they lock the same MobileGrpc.class monitor and
   * Java monitors are reentrant.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (MobileGrpc.class) {
        // Rereads the field under the lock, since another thread may have finished building it
        // after the unlocked check.
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getVideoMethod())
              .addMethod(getReadyMethod())
              .addMethod(getCaptureMethod())
              .addMethod(getAccountMethod())
              .addMethod(getPadlockAccountMethod())
              .addMethod(getCreateDemoPadlockSessionMethod())
              .addMethod(getConsumeDemoApprovalMethod())
              .addMethod(getMeMethod())
              .addMethod(getLogoutMethod())
              .addMethod(getRegisterMethod())
              .build();
        }
      }
    }
    // Returns the local copy, so callers get exactly the descriptor that passed the null check.
    return result;
  }
}
