package com.tencent.mta.track.protocol;

import java.util.ArrayList;
import java.util.BitSet;

import org.apache.thrift.TException;

class BatchTupleScheme extends org.apache.thrift.b.d {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Batch) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Batch) struct);
  }

  /**
   * SessionId is always written; two bits then mark request (bit 0) and items (bit 1).
   */
  public void write(org.apache.thrift.protocol.g prot, Batch struct) throws TException {
    org.apache.thrift.protocol.k oprot = (org.apache.thrift.protocol.k) prot;
    oprot.a(struct.sessionId);
    BitSet optionals = new BitSet();
    if (struct.isSetRequest()) {
      optionals.set(0);
    }
    if (struct.isSetItems()) {
      optionals.set(1);
    }
    oprot.a(optionals, 2);
    if (struct.isSetRequest()) {
      struct.request.b(oprot);
    }
    if (struct.isSetItems()) {
      {
        // The tuple list carries only a count, no element type, so read must assume structs.
        oprot.a(struct.items.size());
        for (Item _iter4 : struct.items)
        {
          _iter4.b(oprot);
        }
      }
    }
  }

  public void read(org.apache.thrift.protocol.g prot, Batch struct) throws TException {
    org.apache.thrift.protocol.k iprot = (org.apache.thrift.protocol.k) prot;
    struct.sessionId = iprot.x();
    struct.setSessionIdIsSet(true);
    // Bit width 2 must match the writer; items follow request in the same order as written.
    BitSet incoming = iprot.b(2);
    if (incoming.get(0)) {
      struct.request = new Packet();
      struct.request.a(iprot);
      struct.setRequestIsSet(true);
    }
    if (incoming.get(1)) {
      {
        // Element type 12 is supplied locally because the tuple form omits it.
        org.apache.thrift.protocol.d _list5 = new org.apache.thrift.protocol.d((byte) 12, iprot.u());
        struct.items = new ArrayList<Item>(_list5.b);
        for (int _i6 = 0; _i6 < _list5.b; ++_i6)
        {
          Item _elem7;
          _elem7 = new Item();
          _elem7.a(iprot);
          struct.items.add(_elem7);
        }
      }
      struct.setItemsIsSet(true);
    }
  }
}
