/*
 * Represents the Thrift struct Config: a string key (field 1), an i16 version (2), a Header (3)
 * and an i32 pollInterval (4). Object fields count as set when non-null, while the two primitives
 * record setness in a bit field. Reads and writes go through the scheme the protocol names, and
 * validate requires key and header before checking the header.
 */
package com.tencent.mta.track.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;

/**
 * Configuration: key, version, header and pollInterval, all required.
 */
public class Config extends ThriftStruct<Config> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Config");

  static final org.apache.thrift.protocol.TField KEY_FIELD_DESC = new org.apache.thrift.protocol.TField("key", org.apache.thrift.protocol.TType.STRING, (short)1);
  static final org.apache.thrift.protocol.TField VERSION_FIELD_DESC = new org.apache.thrift.protocol.TField("version", org.apache.thrift.protocol.TType.I16, (short)2);
  static final org.apache.thrift.protocol.TField HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("header", org.apache.thrift.protocol.TType.STRUCT, (short)3);
  static final org.apache.thrift.protocol.TField POLL_INTERVAL_FIELD_DESC = new org.apache.thrift.protocol.TField("pollInterval", org.apache.thrift.protocol.TType.I32, (short)4);

  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new ConfigStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new ConfigTupleSchemeFactory());
  }

  public String key; // required
  /**
   * A primitive cannot be null, so an unset version and a set 0 hold the same value; only
   * isSetVersion tells them apart.
   */
  public short version; // required
  public Header header; // required
  public int pollInterval; // required

  // isset id assignments
  private static final int __VERSION_ISSET_ID = 0;
  private static final int __POLLINTERVAL_ISSET_ID = 1;
  /**
   * Bit 0 records version and bit 1 pollInterval; e.g. both set gives 3, and only pollInterval set
   * gives 2.
   */
  private byte __isset_bitfield = 0;

  public void setKeyIsSet(boolean value) {
    if (!value) {
      this.key = null;
    }
  }

  /** Returns true if field version is set (has been assigned a value) and false otherwise */
  public boolean isSetVersion() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __VERSION_ISSET_ID);
  }

  public void setVersionIsSet(boolean value) {
    // setBit returns a new byte, so it must be stored back; false clears the bit but leaves the
    // version value in place.
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __VERSION_ISSET_ID, value);
  }

  public void setHeaderIsSet(boolean value) {
    if (!value) {
      this.header = null;
    }
  }

  /** Returns true if field pollInterval is set (has been assigned a value) and false otherwise */
  public boolean isSetPollInterval() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __POLLINTERVAL_ISSET_ID);
  }

  public void setPollIntervalIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __POLLINTERVAL_ISSET_ID, value);
  }

  /**
   * The null checks run first, so header.validate() is never reached with a null header; Header's
   * own validate checks nothing.
   */
  public void validate() throws TException {
    // check for required fields; version and pollInterval are primitives, checked on read
    if (key == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'key' was not present! Struct: " + toString());
    }
    if (header == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'header' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    header.validate();
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Config)) {
      return false;
    }
    Config other = (Config) that;
    // version and pollInterval compare by value only, so an unset field holding 0 equals a set one
    // holding 0; the isset bits take no part here or in hashCode.
    return Objects.equals(key, other.key) && version == other.version
        && Objects.equals(header, other.header) && pollInterval == other.pollInterval;
  }

  @Override
  public int hashCode() {
    // Header's hash is always 0, so two Configs that are equal always hash alike.
    return Objects.hash(key, version, header, pollInterval);
  }
}
