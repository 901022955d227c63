/*
 * Writes and reads a Packet in the compact tuple layout: seq as an i32, then a two-bit set
 * flagging whether cmdType and body follow, then those values in that order. Read must consume
 * exactly what write produced, so both methods keep the same order and bit numbering.
 */
package com.tencent.mta.track.protocol;

import java.util.BitSet;

import org.apache.thrift.TException;

class PacketTupleScheme extends org.apache.thrift.scheme.TupleScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    // The TBase overloads cast and pass on to the typed methods, so a struct of another type
    // throws ClassCastException.
    write(prot, (Packet) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Packet) struct);
  }

  /**
   * Seq is always written; two bits then mark cmdType (bit 0) and body (bit 1).
   */
  public void write(org.apache.thrift.protocol.TProtocol prot, Packet struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    // seq is written even when it was never set, as 0.
    oprot.writeI32(struct.seq);
    BitSet optionals = new BitSet();
    if (struct.isSetCmdType()) {
      optionals.set(0);
    }
    if (struct.isSetBody()) {
      optionals.set(1);
    }
    oprot.writeBitSet(optionals, 2);
    if (struct.isSetCmdType()) {
      oprot.writeI32(struct.cmdType.getValue());
    }
    if (struct.isSetBody()) {
      oprot.writeString(struct.body);
    }
  }

  public void read(org.apache.thrift.protocol.TProtocol prot, Packet struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    struct.seq = iprot.readI32();
    // The tuple layout always carries seq, so it is marked set without a check.
    struct.setSeqIsSet(true);
    BitSet incoming = iprot.readBitSet(2);
    if (incoming.get(0)) {
      // An i32 that matches no CmdType constant yields null, which leaves cmdType unset even
      // though its bit was sent.
      struct.cmdType = CmdType.findByValue(iprot.readI32());
      struct.setCmdTypeIsSet(true);
    }
    if (incoming.get(1)) {
      struct.body = iprot.readString();
      struct.setBodyIsSet(true);
    }
  }
}
