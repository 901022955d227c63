/*
 * Reads and writes a Report holding two strings, id and content, as tagged fields. Reading takes
 * them in any order, skips other ids or mismatched types, and validates at the end. Writing
 * validates first, writes id when non-null, and writes content only when it is both non-null and
 * flagged as set.
 */
package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

class ReportStandardScheme extends org.apache.thrift.scheme.StandardScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Report) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Report) struct);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot, Report struct) throws TException {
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
          if (schemeField.type == 11) {
            // A repeated field 1 overwrites the earlier id, so the last one read wins.
            struct.id = iprot.readString();
            struct.setIdIsSet(true);
          } else { 
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 11) {
            struct.content = iprot.readString();
            struct.setContentIsSet(true);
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

    // Neither field is checked for presence, so a stream with no fields leaves both id and content
    // as they were before the read.
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot, Report struct) throws TException {
    struct.validate();
    oprot.writeStructBegin(Report.STRUCT_DESC);
    if (struct.id != null) {
      oprot.writeFieldBegin(Report.ID_FIELD_DESC);
      oprot.writeString(struct.id);
      oprot.writeFieldEnd();
    }
    // content needs both a non-null value and its isSet flag, whereas id needs only a non-null
    // value.
    if (struct.content != null && struct.isSetContent()) {
      oprot.writeFieldBegin(Report.CONTENT_FIELD_DESC);
      oprot.writeString(struct.content);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

}
