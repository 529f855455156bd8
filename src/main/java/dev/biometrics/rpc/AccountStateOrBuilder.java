/*
 * Declares the read accessors that AccountState and its Builder both implement, so callers can
 * read either one.
 */
package dev.biometrics.rpc;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * getProfile never returns null and falls back to the default Profile, so use hasProfile to tell
 * whether a profile was set.
 */
public interface AccountStateOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>bool enrolled = 1;</code>
     *
     * @return The enrolled.
     */
    boolean getEnrolled();

    /**
     * <code>Profile profile = 2;</code>
     */
    boolean hasProfile();

    /**
     * <code>Profile profile = 2;</code>
     */
    Profile getProfile();
}
