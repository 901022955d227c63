package com.tencent.mta.track.protocol;

import java.util.BitSet;

import org.apache.thrift.TException;

class ReportTupleScheme extends org.apache.thrift.b.d {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Report) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Report) struct);
  }

  /**
   * Id is always written; a one-bit set then marks whether content follows.
   */
  public void write(org.apache.thrift.protocol.g prot, Report struct) throws TException {
    org.apache.thrift.protocol.k oprot = (org.apache.thrift.protocol.k) prot;
    oprot.a(struct.id);
    BitSet optionals = new BitSet();
    if (struct.isSetContent()) {
      optionals.set(0);
    }
    // The bit count written must match the 1 passed to b on read.
    oprot.a(optionals, 1);
    if (struct.isSetContent()) {
      oprot.a(struct.content);
    }
  }

  /**
   * Field order and the one-bit mask must mirror write exactly.
   */
  public void read(org.apache.thrift.protocol.g prot, Report struct) throws TException {
    org.apache.thrift.protocol.k iprot = (org.apache.thrift.protocol.k) prot;
    struct.id = iprot.x();
    struct.setIdIsSet(true);
    BitSet incoming = iprot.b(1);
    if (incoming.get(0)) {
      struct.content = iprot.x();
      struct.setContentIsSet(true);
    }
  }
}
