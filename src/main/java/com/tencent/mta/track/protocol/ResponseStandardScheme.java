/*
 * Reads and writes a Response as tagged fields: an Item named response, a list of Packet requests,
 * and an integer pollInterval. Reading loops until the stop marker, builds the nested Item and
 * each Packet through their own read methods, skips unknown ids and mismatched types, and then
 * validates. Writing validates first and emits each field only when it is present. Unlike Config,
 * pollInterval here is neither required on read nor forced on write.
 */
package com.tencent.mta.track.protocol;

import java.util.ArrayList;

import org.apache.thrift.TException;

class ResponseStandardScheme extends org.apache.thrift.scheme.StandardScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Response) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Response) struct);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot, Response struct) throws TException {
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
          // RESPONSE
          if (schemeField.type == 12) {
            // The nested Item consumes its own fields and stop marker before this loop reads the
            // next field header.
            struct.response = new Item();
            struct.response.read(iprot);
            struct.setResponseIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          // REQUESTS
          if (schemeField.type == 15) {
            {
              org.apache.thrift.protocol.TList _list16 = iprot.readListBegin();
              // The list is rebuilt from scratch, so a repeated field 2 replaces the earlier
              // requests instead of appending to them.
              struct.requests = new ArrayList<Packet>(_list16.size);
              for (int _i17 = 0; _i17 < _list16.size; ++_i17)
              {
                Packet _elem18;
                _elem18 = new Packet();
                _elem18.read(iprot);
                struct.requests.add(_elem18);
              }
              iprot.readListEnd();
            }
            struct.setRequestsIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          // POLL_INTERVAL
          if (schemeField.type == 8) {
            // pollInterval is a primitive, so its isSet flag is what records whether it arrived.
            struct.pollInterval = iprot.readI32();
            struct.setPollIntervalIsSet(true);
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

  public void write(org.apache.thrift.protocol.TProtocol oprot, Response struct) throws TException {
    struct.validate();
    oprot.writeStructBegin(Response.STRUCT_DESC);
    if (struct.response != null) {
      if (struct.isSetResponse()) {
        oprot.writeFieldBegin(Response.RESPONSE_FIELD_DESC);
        struct.response.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.requests != null) {
      if (struct.isSetRequests()) {
        oprot.writeFieldBegin(Response.REQUESTS_FIELD_DESC);
        {
          // The count makes the reader run exactly that many Packet reads; an empty list writes a
          // header of size 0 and no elements.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList((byte) 12, struct.requests.size()));
          for (Packet _iter19 : struct.requests)
          {
            _iter19.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    // pollInterval is gated by isSet alone, since an int can't be null; when unset it is omitted,
    // and a reader leaves its flag false.
    if (struct.isSetPollInterval()) {
      oprot.writeFieldBegin(Response.POLL_INTERVAL_FIELD_DESC);
      oprot.writeI32(struct.pollInterval);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

}
