/*
 * Reads and writes a Packet with tagged fields: seq, cmdType and body. Reading loops until the
 * stop marker, skipping unknown ids and mismatched types, and then requires seq before running
 * validate. Writing validates first and always writes seq. It writes cmdType as its integer value
 * when non-null, and body when it is non-null and set.
 */
package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

class PacketStandardScheme extends org.apache.thrift.scheme.StandardScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Packet) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Packet) struct);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot, Packet struct) throws TException {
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
			// SEQ
			if (schemeField.type == 8) {
				struct.seq = iprot.readI32();
				struct.setSeqIsSet(true);
			} else { 
				org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
			}
			break;
		case 2:
			// CMD_TYPE
			if (schemeField.type == 8) {
				// The integer on the wire is mapped back to a CmdType with findByValue. The writer
				// sends getValue, so a constant is recovered from the same integer it was written
				// as.
				struct.cmdType = CmdType.findByValue(iprot.readI32());
				struct.setCmdTypeIsSet(true);
			} else { 
				org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
			}
			break;
		case 3:
			// BODY
			if (schemeField.type == 11) {
				struct.body = iprot.readString();
				struct.setBodyIsSet(true);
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

    // check for required fields of primitive type, which can't be checked in the validate method
    if (!struct.isSetSeq()) {
      throw new TProtocolException("Required field 'seq' was not found in serialized data! Struct: " + toString());
    }
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot, Packet struct) throws TException {
    struct.validate();
    oprot.writeStructBegin(Packet.STRUCT_DESC);
    oprot.writeFieldBegin(Packet.SEQ_FIELD_DESC);
    // seq is written regardless of its isSet flag, so the reader's required check always sees it.
    oprot.writeI32(struct.seq);
    oprot.writeFieldEnd();
    if (struct.cmdType != null) {
      oprot.writeFieldBegin(Packet.CMD_TYPE_FIELD_DESC);
      oprot.writeI32(struct.cmdType.getValue());
      oprot.writeFieldEnd();
    }
    if (struct.body != null) {
      if (struct.isSetBody()) {
        oprot.writeFieldBegin(Packet.BODY_FIELD_DESC);
        oprot.writeString(struct.body);
        oprot.writeFieldEnd();
      }
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

}
