package com.tencent.mta.track.protocol;

import java.util.ArrayList;

import org.apache.thrift.TException;

/**
 * Field-tagged (standard) encoding of Batch.
 */
class BatchStandardScheme extends org.apache.thrift.b.c {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Batch) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Batch) struct);
  }

  /**
   * Reads fields in any order until the stop field, skipping unknown ids or mismatched wire types.
   */
  public void read(org.apache.thrift.protocol.g iprot, Batch struct) throws TException {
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
            struct.sessionId = iprot.x();
            struct.setSessionIdIsSet(true);
          } else {
            org.apache.thrift.protocol.h.a(iprot, schemeField.b);
          }
          break;
        case 2:
          // REQUEST
          if (schemeField.b == 12) {
            struct.request = new Packet();
            struct.request.a(iprot);
            struct.setRequestIsSet(true);
          } else {
            org.apache.thrift.protocol.h.a(iprot, schemeField.b);
          }
          break;
        case 3:
          // ITEMS
          if (schemeField.b == 15) {
            {
              org.apache.thrift.protocol.d _list0 = iprot.n();
              // The count comes straight from input; a zero count yields an empty, set list.
              struct.items = new ArrayList<Item>(_list0.b);
              for (int _i1 = 0; _i1 < _list0.b; ++_i1)
              {
                Item _elem2;
                _elem2 = new Item();
                _elem2.a(iprot);
                struct.items.add(_elem2);
              }
              // Closes the list before the field is finished, matching the writer's e.
              iprot.o();
            }
            struct.setItemsIsSet(true);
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

  public void write(org.apache.thrift.protocol.g oprot, Batch struct) throws TException {
    struct.validate();
    oprot.a(Batch.STRUCT_DESC);
    if (struct.sessionId != null) {
      oprot.a(Batch.SESSION_ID_FIELD_DESC);
      oprot.a(struct.sessionId);
      oprot.c();
    }
    // Request and items need both non-null and isSet to be written.
    if (struct.request != null) {
      if (struct.isSetRequest()) {
        oprot.a(Batch.REQUEST_FIELD_DESC);
        struct.request.b(oprot);
        oprot.c();
      }
    }
    if (struct.items != null) {
      if (struct.isSetItems()) {
        oprot.a(Batch.ITEMS_FIELD_DESC);
        {
          // Element type 12 marks each item as a nested struct.
          oprot.a(new org.apache.thrift.protocol.d((byte) 12, struct.items.size()));
          for (Item _iter3 : struct.items)
          {
            _iter3.b(oprot);
          }
          oprot.e();
        }
        oprot.c();
      }
    }
    oprot.d();
    oprot.b();
  }
}
