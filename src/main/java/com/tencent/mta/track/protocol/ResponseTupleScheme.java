/*
 * Writes and reads a Response in Thrift's tuple form: a three-bit presence mask, then only the
 * fields whose bits are set, in the order response, requests, pollInterval. read mirrors write
 * step by step, so both must keep the same bit numbers and field order, or every later value is
 * misread. The TBase overloads only cast and forward to the typed methods.
 */
package com.tencent.mta.track.protocol;

import java.util.ArrayList;
import java.util.BitSet;

import org.apache.thrift.TException;

class ResponseTupleScheme extends org.apache.thrift.scheme.TupleScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Response) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Response) struct);
  }

  /**
   * All three fields are optional: bits mark response (bit 0), requests (bit 1) and pollInterval
   * (bit 2).
   */
  public void write(org.apache.thrift.protocol.TProtocol prot, Response struct) throws TException {
    // The tuple form needs TTupleProtocol's bit-set calls, and any other protocol fails this cast
    // with a ClassCastException.
    org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    BitSet optionals = new BitSet();
    if (struct.isSetResponse()) {
      optionals.set(0);
    }
    if (struct.isSetRequests()) {
      optionals.set(1);
    }
    if (struct.isSetPollInterval()) {
      optionals.set(2);
    }
    oprot.writeBitSet(optionals, 3);
    if (struct.isSetResponse()) {
      struct.response.write(oprot);
    }
    if (struct.isSetRequests()) {
      {
        // The list goes out as a bare count followed by the packets, with no element type; the
        // reader rebuilds the type itself.
        oprot.writeI32(struct.requests.size());
        for (Packet _iter20 : struct.requests)
        {
          _iter20.write(oprot);
        }
      }
    }
    if (struct.isSetPollInterval()) {
      oprot.writeI32(struct.pollInterval);
    }
  }

  public void read(org.apache.thrift.protocol.TProtocol prot, Response struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    BitSet incoming = iprot.readBitSet(3);
    if (incoming.get(0)) {
      struct.response = new Item();
      struct.response.read(iprot);
      struct.setResponseIsSet(true);
    }
    if (incoming.get(1)) {
      {
        // 12 is Thrift's STRUCT type code, filled in here because the wire carries only the count.
        org.apache.thrift.protocol.TList _list21 = new org.apache.thrift.protocol.TList((byte) 12, iprot.readI32());
        struct.requests = new ArrayList<Packet>(_list21.size);
        for (int _i22 = 0; _i22 < _list21.size; ++_i22)
        {
          Packet _elem23;
          _elem23 = new Packet();
          _elem23.read(iprot);
          struct.requests.add(_elem23);
        }
      }
      struct.setRequestsIsSet(true);
    }
    if (incoming.get(2)) {
      struct.pollInterval = iprot.readI32();
      // pollInterval is a primitive, so its presence lives only in the isset bit; without this
      // call, write and equals treat it as unset.
      struct.setPollIntervalIsSet(true);
    }
  }
}
