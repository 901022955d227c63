package com.tencent.mta.track.protocol;

import java.util.ArrayList;

import org.apache.thrift.TException;

/**
 * Field-tagged (standard) encoding of Response.
 */
class ResponseStandardScheme extends org.apache.thrift.b.c {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Response) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Response) struct);
  }

  /**
   * Reads fields in any order until the stop field, skipping unknown ids or mismatched wire types.
   */
  public void read(org.apache.thrift.protocol.g iprot, Response struct) throws TException {
    org.apache.thrift.protocol.c schemeField;
    iprot.h();
    while (true)
    {
      schemeField = iprot.j();
      // field type 0 marks the end of the struct
      if (schemeField.b == 0) { 
        break;
      }
      switch (schemeField.c) {
        case 1:
          // RESPONSE
          if (schemeField.b == 12) {
            struct.response = new Item();
            struct.response.a(iprot);
            struct.setResponseIsSet(true);
          } else { 
            org.apache.thrift.protocol.h.a(iprot, schemeField.b);
          }
          break;
        case 2:
          // REQUESTS
          if (schemeField.b == 15) {
            {
              // Sizes the list from the count on the wire; each element is decoded as a Packet.
              org.apache.thrift.protocol.d _list16 = iprot.n();
              struct.requests = new ArrayList<Packet>(_list16.b);
              for (int _i17 = 0; _i17 < _list16.b; ++_i17)
              {
                Packet _elem18;
                _elem18 = new Packet();
                _elem18.a(iprot);
                struct.requests.add(_elem18);
              }
              // Must close the list before the field ends so the reader stays aligned.
              iprot.o();
            }
            struct.setRequestsIsSet(true);
          } else { 
            org.apache.thrift.protocol.h.a(iprot, schemeField.b);
          }
          break;
        case 3:
          // POLL_INTERVAL
          if (schemeField.b == 8) {
            struct.pollInterval = iprot.u();
            struct.setPollIntervalIsSet(true);
          } else { 
            org.apache.thrift.protocol.h.a(iprot, schemeField.b);
          }
          break;
        default:
          org.apache.thrift.protocol.h.a(iprot, schemeField.b);
      }
      
      iprot.k();
    }
    iprot.i();

    // No required primitive check: pollInterval is optional here, unlike in Config.
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.g oprot, Response struct) throws TException {
    struct.validate();
    oprot.a(Response.STRUCT_DESC);
    // Response and requests need both non-null and isSet; pollInterval only its isSet flag.
    if (struct.response != null) {
      if (struct.isSetResponse()) {
        oprot.a(Response.RESPONSE_FIELD_DESC);
        struct.response.b(oprot);
        oprot.c();
      }
    }
    if (struct.requests != null) {
      if (struct.isSetRequests()) {
        oprot.a(Response.REQUESTS_FIELD_DESC);
        {
          // Element type 12 marks each request as a nested struct.
          oprot.a(new org.apache.thrift.protocol.d((byte) 12, struct.requests.size()));
          for (Packet _iter19 : struct.requests)
          {
            _iter19.b(oprot);
          }
          oprot.e();
        }
        oprot.c();
      }
    }
    if (struct.isSetPollInterval()) {
      oprot.a(Response.POLL_INTERVAL_FIELD_DESC);
      oprot.a(struct.pollInterval);
      oprot.c();
    }
    oprot.d();
    oprot.b();
  }

}
