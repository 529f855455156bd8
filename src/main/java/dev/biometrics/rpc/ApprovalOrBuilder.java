/*
 * Declares the read accessors that Approval and its Builder both implement for the operation,
 * approval and user_id string fields.
 */
package dev.biometrics.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Each string field has a Bytes twin. In Approval it re-encodes the stored String as UTF-8 on
 * every call, and unset fields read as the empty string.
 */
public interface ApprovalOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * <code>string operation = 1;</code>
   * @return The operation.
   */
  String getOperation();
  /**
   * <code>string operation = 1;</code>
   * @return The bytes for operation.
   */
  ByteString
      getOperationBytes();

  /**
   * <code>string approval = 2;</code>
   * @return The approval.
   */
  String getApproval();
  /**
   * <code>string approval = 2;</code>
   * @return The bytes for approval.
   */
  ByteString
      getApprovalBytes();

  /**
   * <code>string user_id = 3;</code>
   * @return The userId.
   */
  String getUserId();
  /**
   * <code>string user_id = 3;</code>
   * @return The bytes for userId.
   */
  ByteString
      getUserIdBytes();
}
