package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

class EnvelopeTupleScheme extends org.apache.thrift.b.d {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Envelope) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Envelope) struct);
  }

  /**
   * Header is written with no presence bit, so it must be non-null.
   */
  public void write(org.apache.thrift.protocol.g prot, Envelope struct) throws TException {
    org.apache.thrift.protocol.k oprot = (org.apache.thrift.protocol.k) prot;
    struct.header.b(oprot);
  }

  /**
   * Always builds a header, since the tuple form always carries one.
   */
  public void read(org.apache.thrift.protocol.g prot, Envelope struct) throws TException {
    org.apache.thrift.protocol.k iprot = (org.apache.thrift.protocol.k) prot;
    struct.header = new Header();
    struct.header.a(iprot);
    struct.setHeaderIsSet(true);
  }
}
