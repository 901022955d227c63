/*
 * Encodes a Report for the tuple protocol: id always comes first, then one presence bit for
 * content, then content itself if that bit is set.
 */
package com.tencent.mta.track.protocol;

import java.util.BitSet;

import org.apache.thrift.TException;

class ReportTupleScheme extends org.apache.thrift.scheme.TupleScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Report) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Report) struct);
  }

  public void write(org.apache.thrift.protocol.TProtocol prot, Report struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    // id carries no presence bit, so a reader always sets it.
    oprot.writeString(struct.id);
    BitSet optionals = new BitSet();
    // Presence here follows isSetContent rather than a null check.
    if (struct.isSetContent()) {
      optionals.set(0);
    }
    // The bit count written must match the 1 passed to readBitSet on read.
    oprot.writeBitSet(optionals, 1);
    if (struct.isSetContent()) {
      oprot.writeString(struct.content);
    }
  }

  public void read(org.apache.thrift.protocol.TProtocol prot, Report struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    struct.id = iprot.readString();
    struct.setIdIsSet(true);
    // When content is unset, the bit reads 0 and nothing follows the id and the bit.
    BitSet incoming = iprot.readBitSet(1);
    if (incoming.get(0)) {
      struct.content = iprot.readString();
      struct.setContentIsSet(true);
    }
  }
}
