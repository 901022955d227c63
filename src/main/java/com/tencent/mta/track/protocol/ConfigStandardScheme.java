package com.tencent.mta.track.protocol;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

/**
 * Field-tagged (standard) encoding of Config, dispatched through a and b.
 */
class ConfigStandardScheme extends org.apache.thrift.b.c {

  @Override
  public void a(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    write(prot, (Config) struct);
  }

  @Override
  public void b(org.apache.thrift.protocol.g prot, org.apache.thrift.c struct) throws TException {
    read(prot, (Config) struct);
  }

  /**
   * Reads fields in any order until the stop field, skipping unknown ids or mismatched wire types
   * so newer senders stay readable.
   */
  public void read(org.apache.thrift.protocol.g iprot, Config struct) throws TException {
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
			// Type 11 is a string/binary; any other type for id 1 is skipped, leaving key unset.
			if (schemeField.b == 11) {
				struct.key = iprot.x();
				struct.setKeyIsSet(true);
			} else { 
				org.apache.thrift.protocol.h.a(iprot, schemeField.b);
			}
			break;
		case 2:
			// VERSION
			if (schemeField.b == 6) {
				struct.version = iprot.t();
				struct.setVersionIsSet(true);
			} else { 
				org.apache.thrift.protocol.h.a(iprot, schemeField.b);
			}
			break;
		case 3:
			// HEADER
			if (schemeField.b == 12) {
				struct.header = new Header();
				struct.header.a(iprot);
				struct.setHeaderIsSet(true);
			}else { 
				org.apache.thrift.protocol.h.a(iprot, schemeField.b);
			}
			break;
		case 4:
			// POLL_INTERVAL
			if (schemeField.b == 8) {
				struct.pollInterval = iprot.u();
				struct.setPollIntervalIsSet(true);
			} else { 
				org.apache.thrift.protocol.h.a(iprot, schemeField.b);
			}
			break;
		default:
			org.apache.thrift.protocol.h.a(iprot, schemeField.b);
		}
      
      iprot.k();
    }
    // Version and pollInterval are primitives, so only their isSet flags show whether they
    // arrived; a missing one fails the read here.
    iprot.i();

    // check for required fields of primitive type, which can't be checked in the validate method
    if (!struct.isSetVersion()) {
      throw new TProtocolException("Required field 'version' was not found in serialized data! Struct: " + toString());
    }
    if (!struct.isSetPollInterval()) {
      throw new TProtocolException("Required field 'pollInterval' was not found in serialized data! Struct: " + toString());
    }
    struct.validate();
  }

  /**
   * Validates before writing anything, so an invalid struct leaves no partial output.
   */
  public void write(org.apache.thrift.protocol.g oprot, Config struct) throws TException {
    struct.validate();
    oprot.a(Config.STRUCT_DESC);
    // Key and header are written only when non-null; version and pollInterval are always written,
    // even if zero.
    if (struct.key != null) {
    	oprot.a(Config.KEY_FIELD_DESC);
    	oprot.a(struct.key);
    	oprot.c();
    }
    oprot.a(Config.VERSION_FIELD_DESC);
    oprot.a(struct.version);
    oprot.c();
    if (struct.header != null) {
      oprot.a(Config.HEADER_FIELD_DESC);
      struct.header.b(oprot);
      oprot.c();
    }
    oprot.a(Config.POLL_INTERVAL_FIELD_DESC);
    oprot.a(struct.pollInterval);
    oprot.c();
    oprot.d();
    oprot.b();
  }

}
