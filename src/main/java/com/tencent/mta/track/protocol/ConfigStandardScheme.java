/*
 * Reads and writes a Config of four fields: key, version, header and pollInterval. Reading accepts
 * fields in any order and skips unknown ids or mismatched types. Afterwards it insists that
 * version and pollInterval were present before running validate. Writing validates first, always
 * emits version and pollInterval, and emits key and header only when they are non-null.
 */
package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

/**
 * Field-tagged (standard) encoding of Config, dispatched through write and read.
 */
class ConfigStandardScheme extends org.apache.thrift.scheme.StandardScheme {

  @Override
  public void write(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    write(prot, (Config) struct);
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol prot, org.apache.thrift.TBase struct) throws TException {
    read(prot, (Config) struct);
  }

  /**
   * Each accepted field sets its isSet flag alongside the value, and those flags are what the
   * checks after the loop consult.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot, Config struct) throws TException {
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
				struct.key = iprot.readString();
				struct.setKeyIsSet(true);
			} else { 
				org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
			}
			break;
		case 2:
			// VERSION
			if (schemeField.type == 6) {
				struct.version = iprot.readI16();
				struct.setVersionIsSet(true);
			} else { 
				org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
			}
			break;
		case 3:
			// HEADER
			if (schemeField.type == 12) {
				struct.header = new Header();
				struct.header.read(iprot);
				struct.setHeaderIsSet(true);
			}else { 
				org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
			}
			break;
		case 4:
			// POLL_INTERVAL
			if (schemeField.type == 8) {
				struct.pollInterval = iprot.readI32();
				struct.setPollIntervalIsSet(true);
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
    if (!struct.isSetVersion()) {
      throw new TProtocolException("Required field 'version' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.isSetPollInterval()) {
      throw new TProtocolException("Required field 'pollInterval' was not found in serialized data! Struct: " + toString());
    }
    struct.validate();
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot, Config struct) throws TException {
    // An invalid Config throws before writeStructBegin, so nothing reaches the output.
    struct.validate();
    oprot.writeStructBegin(Config.STRUCT_DESC);
    if (struct.key != null) {
    	oprot.writeFieldBegin(Config.KEY_FIELD_DESC);
    	oprot.writeString(struct.key);
    	oprot.writeFieldEnd();
    }
    // version is written regardless of its isSet flag, so the reader's required-field check always
    // finds it.
    oprot.writeFieldBegin(Config.VERSION_FIELD_DESC);
    oprot.writeI16(struct.version);
    oprot.writeFieldEnd();
    if (struct.header != null) {
      oprot.writeFieldBegin(Config.HEADER_FIELD_DESC);
      struct.header.write(oprot);
      oprot.writeFieldEnd();
    }
    // pollInterval is likewise always written, as the reader's required-field check expects.
    oprot.writeFieldBegin(Config.POLL_INTERVAL_FIELD_DESC);
    oprot.writeI32(struct.pollInterval);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

}
