/*
 * Encodes and decodes a Batch with Thrift's field-tagged standard scheme, where each value carries
 * a field id and a type code so a reader can skip what it doesn't know. The generic write and read
 * overrides cast the struct and hand off to the typed methods. Reading loops over fields until the
 * stop marker, fills sessionId, request and items along with their isSet flags, and then
 * validates. Writing validates first, emits only the non-null fields, and ends with a stop marker.
 */
package com.tencent.mta.track.protocol;

import java.util.ArrayList;

import org.apache.thrift.TException;

class BatchStandardScheme extends org.apache.thrift.scheme.StandardScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Batch) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Batch) struct);
  }

  /**
   * Fields may arrive in any order, and a repeated id simply overwrites the earlier value. An
   * unknown id, or a type code that doesn't match the one expected for that id, is skipped rather
   * than rejected.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot, Batch struct) throws TException {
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
            struct.sessionId = iprot.readString();
            struct.setSessionIdIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          // REQUEST
          if (schemeField.type == 12) {
            struct.request = new Packet();
            struct.request.read(iprot);
            struct.setRequestIsSet(true);
          } else {
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          // ITEMS
          if (schemeField.type == 15) {
            {
              org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
              // The size from the list header presizes the ArrayList, and a size of 0 yields an
              // empty list that is still flagged as set.
              struct.items = new ArrayList<Item>(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                Item _elem2;
                _elem2 = new Item();
                _elem2.read(iprot);
                struct.items.add(_elem2);
              }
              // Closes the list before the field is finished, matching the writer's writeListEnd.
              iprot.readListEnd();
            }
            struct.setItemsIsSet(true);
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

    // Validation runs only after the whole struct has been consumed, so the stream is already past
    // this struct if it throws.
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot, Batch struct) throws TException {
    // Validating before writeStructBegin means an invalid Batch throws before any bytes are
    // written.
    struct.validate();
    oprot.writeStructBegin(Batch.STRUCT_DESC);
    if (struct.sessionId != null) {
      oprot.writeFieldBegin(Batch.SESSION_ID_FIELD_DESC);
      oprot.writeString(struct.sessionId);
      oprot.writeFieldEnd();
    }
    if (struct.request != null) {
      if (struct.isSetRequest()) {
        oprot.writeFieldBegin(Batch.REQUEST_FIELD_DESC);
        struct.request.write(oprot);
        oprot.writeFieldEnd();
      }
    }
    if (struct.items != null) {
      if (struct.isSetItems()) {
        oprot.writeFieldBegin(Batch.ITEMS_FIELD_DESC);
        {
          // The declared size makes the reader loop exactly that many Item reads; for three items
          // it reads three structs and then readListEnd.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList((byte) 12, struct.items.size()));
          for (Item _iter3 : struct.items)
          {
            _iter3.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
    }
    // The stop marker is what ends the reader's field loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
}
