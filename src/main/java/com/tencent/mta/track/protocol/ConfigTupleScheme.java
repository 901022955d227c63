/*
 * Encodes a Config positionally for the tuple protocol as key, version, header and pollInterval,
 * in that order. There are no presence bits, so all four are treated as always present.
 */
package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

class ConfigTupleScheme extends org.apache.thrift.scheme.TupleScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Config) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Config) struct);
  }

  public void write(org.apache.thrift.protocol.TProtocol prot, Config struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol oprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    oprot.writeString(struct.key);
    oprot.writeI16(struct.version);
    // header is written without a presence flag, so the Config must carry a header here.
    struct.header.write(oprot);
    oprot.writeI32(struct.pollInterval);
  }

  public void read(org.apache.thrift.protocol.TProtocol prot, Config struct) throws TException {
    org.apache.thrift.protocol.TTupleProtocol iprot = (org.apache.thrift.protocol.TTupleProtocol) prot;
    struct.key = iprot.readString();
    struct.setKeyIsSet(true);
    struct.version = iprot.readI16();
    struct.setVersionIsSet(true);
    // A fresh Header is always created and read to match the writer, and every isSet flag ends up
    // true.
    struct.header = new Header();
    struct.header.read(iprot);
    struct.setHeaderIsSet(true);
    struct.pollInterval = iprot.readI32();
    struct.setPollIntervalIsSet(true);
  }
}
