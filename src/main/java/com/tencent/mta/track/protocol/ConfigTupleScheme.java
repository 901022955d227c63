package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

class ConfigTupleScheme extends org.apache.thrift.b.d {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Config) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Config) struct);
  }

  /**
   * Tuple encoding has no field ids or stop marker: fields go in fixed order with no presence
   * bits, so reader and writer must agree exactly.
   */
  public void write(org.apache.thrift.protocol.g prot, Config struct) throws TException {
    org.apache.thrift.protocol.k oprot = (org.apache.thrift.protocol.k) prot;
    oprot.a(struct.key);
    oprot.a(struct.version);
    // Assumes header is non-null; a null header fails here.
    struct.header.b(oprot);
    oprot.a(struct.pollInterval);
  }

  public void read(org.apache.thrift.protocol.g prot, Config struct) throws TException {
    org.apache.thrift.protocol.k iprot = (org.apache.thrift.protocol.k) prot;
    struct.key = iprot.x();
    struct.setKeyIsSet(true);
    struct.version = iprot.t();
    struct.setVersionIsSet(true);
    struct.header = new Header();
    struct.header.a(iprot);
    struct.setHeaderIsSet(true);
    struct.pollInterval = iprot.u();
    struct.setPollIntervalIsSet(true);
  }
}
