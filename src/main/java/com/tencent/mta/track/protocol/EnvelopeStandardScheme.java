/*
 * Reads and writes an Envelope whose only field is a nested Header with id 1, using tagged fields.
 * Reading skips any other id or a type mismatch and validates at the end. Writing validates first,
 * emits the header only when it is non-null, and then writes a stop marker.
 */
package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

class EnvelopeStandardScheme extends org.apache.thrift.scheme.StandardScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Envelope) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Envelope) struct);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot, Envelope struct) throws TException {
    org.apache.thrift.protocol.TField schemeField;
    iprot.readStructBegin();
    while (true)
    {
      schemeField = iprot.readFieldBegin();
      // field type 0 marks the end of the struct
      if (schemeField.type == 0) { 
        break;
      }
      switch (schemeField.id) {
        case 1:
          if (schemeField.type == 12) {
            // A new Header is created for each occurrence, so a repeated field 1 replaces the
            // earlier one.
            struct.header = new Header();
            struct.header.read(iprot);
            struct.setHeaderIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
      }
      
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot, Envelope struct) throws TException {
    struct.validate();
    oprot.writeStructBegin(Envelope.STRUCT_DESC);
    if (struct.header != null) {
      oprot.writeFieldBegin(Envelope.HEADER_FIELD_DESC);
      struct.header.write(oprot);
      oprot.writeFieldEnd();
    }
    // Without a header, the written struct holds just the stop marker, which reads back with
    // header left unset.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

}
