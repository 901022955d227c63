/*
 * Represents the Thrift struct Envelope, which holds one optional Header as field 1. Reading and
 * writing go through the standard or tuple scheme the protocol names via the static map, and
 * validate checks the header only when one is present.
 */
package com.tencent.mta.track.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;

/**
 * Wraps a header. The standard form allows a null header (written as an empty struct); the tuple
 * form needs one.
 */
public class Envelope extends ThriftStruct<Envelope> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Envelope");

  static final org.apache.thrift.protocol.TField HEADER_FIELD_DESC = new org.apache.thrift.protocol.TField("header", org.apache.thrift.protocol.TType.STRUCT, (short)1);

  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new EnvelopeStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new EnvelopeTupleSchemeFactory());
  }

  public Header header;

  /**
   * Only false has an effect, clearing the header; true leaves it as it is.
   */
  public void setHeaderIsSet(boolean value) {
    if (!value) {
      this.header = null;
    }
  }

  public void validate() throws TException {
    // check for sub-struct validity
    if (header != null) {
      header.validate();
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
    // Header.equals holds for any Header, so two Envelopes are equal when both have a header or
    // both have none.
    return that instanceof Envelope && Objects.equals(header, ((Envelope) that).header);
  }

  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for null and Header hashes to 0, so every Envelope hashes to 0.
    return Objects.hashCode(header);
  }
}
