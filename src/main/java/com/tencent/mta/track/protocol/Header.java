package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

/**
 * The header of a Config or an Envelope. No scheme reads or writes any field of it, so it has
 * none: read skips every field it meets and write emits an empty struct.
 */
public class Header implements org.apache.thrift.TBase<Header, org.apache.thrift.TFieldIdEnum> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Header");

  public void validate() throws TException {
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    org.apache.thrift.protocol.TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == org.apache.thrift.protocol.TType.STOP) {
        break;
      }
      org.apache.thrift.protocol.TProtocolUtil.skip(iprot, field.type);
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public boolean equals(Object that) {
    return that instanceof Header;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  // TBase members that no scheme here uses.
  public org.apache.thrift.TFieldIdEnum fieldForId(int fieldId) { return null; }
  public boolean isSet(org.apache.thrift.TFieldIdEnum field) { throw new UnsupportedOperationException(); }
  public Object getFieldValue(org.apache.thrift.TFieldIdEnum field) { throw new UnsupportedOperationException(); }
  public void setFieldValue(org.apache.thrift.TFieldIdEnum field, Object value) { throw new UnsupportedOperationException(); }
  public Header deepCopy() { throw new UnsupportedOperationException(); }
  public void clear() { throw new UnsupportedOperationException(); }
  public int compareTo(Header other) { throw new UnsupportedOperationException(); }
}
