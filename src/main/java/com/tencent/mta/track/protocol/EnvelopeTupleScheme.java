/*
 * Encodes an Envelope for the tuple protocol as just its Header, with no field id or presence bit.
 */
package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

class EnvelopeTupleScheme extends org.apache.thrift.scheme.TupleScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Envelope) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Envelope) struct);
  }

  public void write(org.apache.thrift.protocol.TProtocol prot, Envelope struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    // header has no presence bit in this form, so the Envelope must hold one when it is written.
    struct.header.write(oprot);
  }

  public void read(org.apache.thrift.protocol.TProtocol prot, Envelope struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    struct.header = new Header();
    struct.header.read(iprot);
    // Reading always yields a set header, because the tuple form can't express its absence.
    struct.setHeaderIsSet(true);
  }
}
