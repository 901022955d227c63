package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

/**
 * Field-tagged (standard) encoding of Packet.
 */
class PacketStandardScheme extends org.apache.thrift.b.c {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Packet) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Packet) struct);
  }

  /**
   * Reads fields in any order until the stop field, skipping unknown ids or mismatched wire types.
   */
  public void read(org.apache.thrift.protocol.g iprot, Packet struct) throws TException {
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
			// SEQ
			if (schemeField.b == 8) {
				struct.seq = iprot.u();
				struct.setSeqIsSet(true);
			} else { 
				org.apache.thrift.protocol.h.a(iprot, schemeField.b);
			}
			break;
		case 2:
			// CMD_TYPE
			if (schemeField.b == 8) {
				// An unknown numeric value yields whatever findByValue returns for it, while the
				// isSet flag is still set.
				struct.cmdType = CmdType.findByValue(iprot.u());
				struct.setCmdTypeIsSet(true);
			} else { 
				org.apache.thrift.protocol.h.a(iprot, schemeField.b);
			}
			break;
		case 3:
			// BODY
			if (schemeField.b == 11) {
				struct.body = iprot.x();
				struct.setBodyIsSet(true);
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

    // check for required fields of primitive type, which can't be checked in the validate method
    if (!struct.isSetSeq()) {
      throw new TProtocolException("Required field 'seq' was not found in serialized data! Struct: " + toString());
    }
    struct.validate();
  }

  /**
   * Seq is always written; cmdType and body only when present.
   */
  public void write(org.apache.thrift.protocol.g oprot, Packet struct) throws TException {
    struct.validate();
    oprot.a(Packet.STRUCT_DESC);
    oprot.a(Packet.SEQ_FIELD_DESC);
    oprot.a(struct.seq);
    oprot.c();
    if (struct.cmdType != null) {
      oprot.a(Packet.CMD_TYPE_FIELD_DESC);
      oprot.a(struct.cmdType.getValue());
      oprot.c();
    }
    if (struct.body != null) {
      // Body needs both non-null and isSet to be written.
      if (struct.isSetBody()) {
        oprot.a(Packet.BODY_FIELD_DESC);
        oprot.a(struct.body);
        oprot.c();
      }
    }
    oprot.d();
    oprot.b();
  }

}
