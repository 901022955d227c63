package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

/**
 * Field-tagged (standard) encoding of Envelope.
 */
class EnvelopeStandardScheme extends org.apache.thrift.b.c {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Envelope) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Envelope) struct);
  }

  /**
   * Only field 1 (a struct, type 12) is read; others are skipped.
   */
  public void read(org.apache.thrift.protocol.g iprot, Envelope struct) throws TException {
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
          if (schemeField.b == 12) {
            struct.header = new Header();
            struct.header.a(iprot);
            struct.setHeaderIsSet(true);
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
    // No primitive checks here since header is an object field; validate decides what is required.
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.g oprot, Envelope struct) throws TException {
    struct.validate();
    oprot.a(Envelope.STRUCT_DESC);
    // An envelope with a null header is written as an empty struct.
    if (struct.header != null) {
      oprot.a(Envelope.HEADER_FIELD_DESC);
      struct.header.b(oprot);
      oprot.c();
    }
    oprot.d();
    oprot.b();
  }

}
