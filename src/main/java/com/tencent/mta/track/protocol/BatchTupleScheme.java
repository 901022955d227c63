/*
 * Encodes a Batch in Thrift's tuple form, which writes values by position with no field ids, so
 * write and read must keep the same order. sessionId always goes first, and a two-bit set then
 * records whether request and items follow.
 */
package com.tencent.mta.track.protocol;

import java.util.ArrayList;
import java.util.BitSet;

import org.apache.thrift.TException;

class BatchTupleScheme extends org.apache.thrift.scheme.TupleScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Batch) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Batch) struct);
  }

  public void write(org.apache.thrift.protocol.TProtocol prot, Batch struct) throws TException {
    // The cast requires a TTupleProtocol; any other protocol fails here with a ClassCastException.
    org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    oprot.writeString(struct.sessionId);
    BitSet optionals = new BitSet();
    if (struct.isSetRequest()) {
      optionals.set(0);
    }
    if (struct.isSetItems()) {
      optionals.set(1);
    }
    // Bit 0 marks request and bit 1 marks items. With only items set, the BitSet has value 2, and
    // read consumes the same two bits.
    oprot.writeBitSet(optionals, 2);
    if (struct.isSetRequest()) {
      struct.request.write(oprot);
    }
    if (struct.isSetItems()) {
      {
        // Only the count precedes the elements, because this form carries no list header with an
        // element type.
        oprot.writeI32(struct.items.size());
        for (Item _iter4 : struct.items)
        {
          _iter4.write(oprot);
        }
      }
    }
  }

  public void read(org.apache.thrift.protocol.TProtocol prot, Batch struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    struct.sessionId = iprot.readString();
    struct.setSessionIdIsSet(true);
    BitSet incoming = iprot.readBitSet(2);
    if (incoming.get(0)) {
      struct.request = new Packet();
      struct.request.read(iprot);
      struct.setRequestIsSet(true);
    }
    if (incoming.get(1)) {
      {
        // The element type is supplied locally rather than read, mirroring the writer, which sent
        // only the count.
        org.apache.thrift.protocol.TList _list5 = new org.apache.thrift.protocol.TList((byte) 12, iprot.readI32());
        struct.items = new ArrayList<Item>(_list5.size);
        for (int _i6 = 0; _i6 < _list5.size; ++_i6)
        {
          Item _elem7;
          _elem7 = new Item();
          _elem7.read(iprot);
          struct.items.add(_elem7);
        }
      }
      struct.setItemsIsSet(true);
    }
  }
}
