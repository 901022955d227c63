package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

/**
 * Field-tagged (standard) encoding of Report.
 */
class ReportStandardScheme extends org.apache.thrift.b.c {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Report) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Report) struct);
  }

  /**
   * Both fields are optional strings; a read with neither still passes to validate.
   */
  public void read(org.apache.thrift.protocol.g iprot, Report struct) throws TException {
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
          if (schemeField.b == 11) {
            struct.id = iprot.x();
            struct.setIdIsSet(true);
          } else { 
            org.apache.thrift.protocol.h.a(iprot, schemeField.b);
          }
          break;
        case 2:
          if (schemeField.b == 11) {
            struct.content = iprot.x();
            struct.setContentIsSet(true);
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

    struct.validate();
  }

  public void write(org.apache.thrift.protocol.g oprot, Report struct) throws TException {
    struct.validate();
    oprot.a(Report.STRUCT_DESC);
    if (struct.id != null) {
      oprot.a(Report.ID_FIELD_DESC);
      oprot.a(struct.id);
      oprot.c();
    }
    // Content needs both non-null and isSet; id only non-null.
    if (struct.content != null && struct.isSetContent()) {
      oprot.a(Report.CONTENT_FIELD_DESC);
      oprot.a(struct.content);
      oprot.c();
    }
    oprot.d();
    oprot.b();
  }

}
