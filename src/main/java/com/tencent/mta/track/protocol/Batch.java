/*
 * Represents the Thrift struct Batch: a required session id string (field 1), an optional Packet
 * request (field 2) and an optional list of Item (field 3). Reading and writing are handed to the
 * scheme the protocol names, looked up in the static map of standard and tuple scheme factories,
 * and that scheme fills or emits the public fields. A null field counts as unset, and validate
 * checks the session id and, when present, the nested request.
 */
package com.tencent.mta.track.protocol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;

/**
 * A session's batch: the session id (required), an optional request and optional items.
 */
public class Batch extends ThriftStruct<Batch> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Batch");

  static final org.apache.thrift.protocol.TField SESSION_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("sessionId", org.apache.thrift.protocol.TType.STRING, (short)1);
  static final org.apache.thrift.protocol.TField REQUEST_FIELD_DESC = new org.apache.thrift.protocol.TField("request", org.apache.thrift.protocol.TType.STRUCT, (short)2);
  static final org.apache.thrift.protocol.TField ITEMS_FIELD_DESC = new org.apache.thrift.protocol.TField("items", org.apache.thrift.protocol.TType.LIST, (short)3);

  /**
   * This map is keyed by the scheme class a protocol reports; read and write look their factory up
   * here on every call.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new BatchStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new BatchTupleSchemeFactory());
  }

  public String sessionId; // required
  public Packet request; // optional
  public List<Item> items; // optional

  /**
   * Only false has an effect, clearing sessionId; true leaves it alone, since setness of an object
   * field just means non-null.
   */
  public void setSessionIdIsSet(boolean value) {
    if (!value) {
      this.sessionId = null;
    }
  }

  /** Returns true if field request is set (has been assigned a value) and false otherwise */
  public boolean isSetRequest() {
    return this.request != null;
  }

  public void setRequestIsSet(boolean value) {
    if (!value) {
      this.request = null;
    }
  }

  /** Returns true if field items is set (has been assigned a value) and false otherwise */
  public boolean isSetItems() {
    return this.items != null;
  }

  public void setItemsIsSet(boolean value) {
    if (!value) {
      this.items = null;
    }
  }

  /**
   * The items list is not checked here; only sessionId and a present request are.
   */
  public void validate() throws TException {
    // check for required fields
    if (sessionId == null) {
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'sessionId' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (request != null) {
      request.validate();
    }
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    // A scheme is taken from the factory on each call, and it reads the incoming fields into this
    // object.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Batch)) {
      return false;
    }
    Batch other = (Batch) that;
    // items compare with List.equals, and Item.equals holds for any two Items, so two item lists
    // match when their lengths and null positions match.
    return Objects.equals(sessionId, other.sessionId) && Objects.equals(request, other.request)
        && Objects.equals(items, other.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sessionId, request, items);
  }
}
