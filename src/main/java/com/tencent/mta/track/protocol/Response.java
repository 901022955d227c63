package com.tencent.mta.track.protocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;

/**
 * A server response: an optional item, optional follow-up requests and an optional pollInterval.
 */
public class Response extends ThriftStruct<Response> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Response");

  static final org.apache.thrift.protocol.TField RESPONSE_FIELD_DESC = new org.apache.thrift.protocol.TField("response", org.apache.thrift.protocol.TType.STRUCT, (short)1);
  static final org.apache.thrift.protocol.TField REQUESTS_FIELD_DESC = new org.apache.thrift.protocol.TField("requests", org.apache.thrift.protocol.TType.LIST, (short)2);
  static final org.apache.thrift.protocol.TField POLL_INTERVAL_FIELD_DESC = new org.apache.thrift.protocol.TField("pollInterval", org.apache.thrift.protocol.TType.I32, (short)3);

  /**
   * Only the standard and tuple schemes are mapped; read and write look the protocol's scheme up
   * here by its class.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new ResponseStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new ResponseTupleSchemeFactory());
  }

  public Item response; // optional
  public List<Packet> requests; // optional
  public int pollInterval; // optional

  // isset id assignments
  private static final int __POLLINTERVAL_ISSET_ID = 0;
  /**
   * pollInterval is a primitive, so whether it is set is kept in this bit field. Response and
   * requests count as set when they are non-null.
   */
  private byte __isset_bitfield = 0;

  /** Returns true if field response is set (has been assigned a value) and false otherwise */
  public boolean isSetResponse() {
    return this.response != null;
  }

  /**
   * Only false has an effect, and it clears the field. True changes nothing, because a non-null
   * value already counts as set.
   */
  public void setResponseIsSet(boolean value) {
    if (!value) {
      this.response = null;
    }
  }

  /** Returns true if field requests is set (has been assigned a value) and false otherwise */
  public boolean isSetRequests() {
    return this.requests != null;
  }

  public void setRequestsIsSet(boolean value) {
    if (!value) {
      this.requests = null;
    }
  }

  /** Returns true if field pollInterval is set (has been assigned a value) and false otherwise */
  public boolean isSetPollInterval() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __POLLINTERVAL_ISSET_ID);
  }

  /**
   * Assigning pollInterval directly does not mark it set. Without this call with true, the value
   * is neither written nor compared.
   */
  public void setPollIntervalIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __POLLINTERVAL_ISSET_ID, value);
  }

  public void validate() throws TException {
    // check for sub-struct validity
    if (response != null) {
      response.validate();
    }
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Response)) {
      return false;
    }
    Response other = (Response) that;
    // pollInterval counts only when both sides have it set. For example, two responses whose unset
    // pollInterval values are 0 and 30 are equal.
    return Objects.equals(response, other.response) && Objects.equals(requests, other.requests)
        && isSetPollInterval() == other.isSetPollInterval()
        && (!isSetPollInterval() || pollInterval == other.pollInterval);
  }

  @Override
  public int hashCode() {
    // An unset pollInterval hashes as null, which keeps hashCode in line with equals.
    return Objects.hash(response, requests, isSetPollInterval() ? pollInterval : null);
  }
}
