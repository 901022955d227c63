package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;

/**
 * An item of a Batch or a Response. No scheme reads or writes any field of it, so it has none:
 * read skips every field it meets and write emits an empty struct.
 */
public class Item extends ThriftStruct<Item> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Item");

  public void validate() throws TException {
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    org.apache.thrift.protocol.TField field;
    iprot.readStructBegin();
    while (true)
    {
      // Each field is skipped by its type until STOP, so an Item read from the wire keeps nothing.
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
    // An empty struct: only the stop marker between begin and end.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public boolean equals(Object that) {
    // Fieldless, so every Item equals every other; the constant hash keeps hashCode consistent.
    return that instanceof Item;
  }

  @Override
  public int hashCode() {
    return 0;
  }
}
