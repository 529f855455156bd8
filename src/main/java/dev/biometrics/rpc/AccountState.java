package dev.biometrics.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class AccountState extends
        GeneratedMessageLite<AccountState, AccountState.Builder> implements
        AccountStateOrBuilder {
    private AccountState() {
    }

    private int bitField0_;

    public static final int ENROLLED_FIELD_NUMBER = 1;
    private boolean enrolled_;

    /**
     * <code>bool enrolled = 1;</code>
     *
     * @return The enrolled.
     */
    @Override
    public boolean getEnrolled() {
        return enrolled_;
    }

    /**
     * <code>bool enrolled = 1;</code>
     *
     * @param value The enrolled to set.
     */
    private void setEnrolled(boolean value) {

        enrolled_ = value;
    }

    /**
     * <code>bool enrolled = 1;</code>
     */
    private void clearEnrolled() {

        enrolled_ = false;
    }

    public static final int PROFILE_FIELD_NUMBER = 2;
    private Profile profile_;

    /**
     * <code>Profile profile = 2;</code>
     */
    @Override
    public boolean hasProfile() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * <code>Profile profile = 2;</code>
     */
    @Override
    public Profile getProfile() {
        return profile_ == null ? Profile.getDefaultInstance() : profile_;
    }

    /**
     * <code>Profile profile = 2;</code>
     */
    private void setProfile(Profile value) {
        value.getClass();
        profile_ = value;
        bitField0_ |= 0x00000001;
    }

    /**
     * <code>Profile profile = 2;</code>
     */
    private void mergeProfile(Profile value) {
        value.getClass();
        if (profile_ != null
                && profile_ != Profile.getDefaultInstance()) {
            profile_ =
                    Profile.newBuilder(profile_).mergeFrom(value).buildPartial();
        } else {
            profile_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    /**
     * <code>Profile profile = 2;</code>
     */
    private void clearProfile() {
        profile_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static AccountState parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AccountState parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AccountState parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AccountState parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AccountState parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AccountState parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AccountState parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static AccountState parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AccountState parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AccountState parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AccountState parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static AccountState parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AccountState.Builder newBuilder() {
        return (AccountState.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AccountState.Builder newBuilder(AccountState prototype) {
        return (AccountState.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    AccountState, AccountState.Builder> implements
            AccountStateOrBuilder {
        // Construct using dev.biometrics.rpc.AccountState.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>bool enrolled = 1;</code>
         *
         * @return The enrolled.
         */
        @Override
        public boolean getEnrolled() {
            return instance.getEnrolled();
        }

        /**
         * <code>bool enrolled = 1;</code>
         *
         * @param value The enrolled to set.
         * @return This builder for chaining.
         */
        public AccountState.Builder setEnrolled(boolean value) {
            copyOnWrite();
            instance.setEnrolled(value);
            return this;
        }

        /**
         * <code>bool enrolled = 1;</code>
         *
         * @return This builder for chaining.
         */
        public AccountState.Builder clearEnrolled() {
            copyOnWrite();
            instance.clearEnrolled();
            return this;
        }

        /**
         * <code>Profile profile = 2;</code>
         */
        @Override
        public boolean hasProfile() {
            return instance.hasProfile();
        }

        /**
         * <code>Profile profile = 2;</code>
         */
        @Override
        public Profile getProfile() {
            return instance.getProfile();
        }

        /**
         * <code>Profile profile = 2;</code>
         */
        public AccountState.Builder setProfile(Profile value) {
            copyOnWrite();
            instance.setProfile(value);
            return this;
        }

        /**
         * <code>Profile profile = 2;</code>
         */
        public AccountState.Builder setProfile(
                Profile.Builder builderForValue) {
            copyOnWrite();
            instance.setProfile(builderForValue.build());
            return this;
        }

        /**
         * <code>Profile profile = 2;</code>
         */
        public AccountState.Builder mergeProfile(Profile value) {
            copyOnWrite();
            instance.mergeProfile(value);
            return this;
        }

        /**
         * <code>Profile profile = 2;</code>
         */
        public AccountState.Builder clearProfile() {
            copyOnWrite();
            instance.clearProfile();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new AccountState();
            }
            case NEW_BUILDER: {
                return new AccountState.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "enrolled_",
                        "profile_",
                };
                String info =
                        "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u1009" +
                                "\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<AccountState> parser = PARSER;
                if (parser == null) {
                    synchronized (AccountState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<AccountState>(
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


    private static final AccountState DEFAULT_INSTANCE;

    static {
        AccountState defaultInstance = new AccountState();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                AccountState.class, defaultInstance);
    }

    public static AccountState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<AccountState> PARSER;

    public static com.google.protobuf.Parser<AccountState> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
