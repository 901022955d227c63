package com.tencent.mta.track.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;

/**
 * One command: seq (required), its cmdType and an optional body. Field ids match PacketField.
 */
public class Packet extends ThriftStruct<Packet> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Packet");

  static final org.apache.thrift.protocol.TField SEQ_FIELD_DESC = new org.apache.thrift.protocol.TField("seq", org.apache.thrift.protocol.TType.I32, (short)1);
  static final org.apache.thrift.protocol.TField CMD_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("cmdType", org.apache.thrift.protocol.TType.I32, (short)2);
  static final org.apache.thrift.protocol.TField BODY_FIELD_DESC = new org.apache.thrift.protocol.TField("body", org.apache.thrift.protocol.TType.STRING, (short)3);

  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new PacketStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new PacketTupleSchemeFactory());
  }

  public int seq; // required
  /**
   * Neither required nor optional; the tuple form writes it only when non-null.
   */
  public CmdType cmdType;
  public String body; // optional

  // isset id assignments
  private static final int __SEQ_ISSET_ID = 0;
  /**
   * Only seq needs a bit; cmdType and body are objects, set when non-null.
   */
  private byte __isset_bitfield = 0;

  /** Returns true if field seq is set (has been assigned a value) and false otherwise */
  public boolean isSetSeq() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __SEQ_ISSET_ID);
  }

  /**
   * Sets or clears the bit only; seq keeps its value.
   */
  public void setSeqIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __SEQ_ISSET_ID, value);
  }

  /** Returns true if field cmdType is set (has been assigned a value) and false otherwise */
  public boolean isSetCmdType() {
    return this.cmdType != null;
  }

  /**
   * Only false has an effect; true leaves cmdType as it is.
   */
  public void setCmdTypeIsSet(boolean value) {
    if (!value) {
      this.cmdType = null;
    }
  }

  /** Returns true if field body is set (has been assigned a value) and false otherwise */
  public boolean isSetBody() {
    return this.body != null;
  }

  public void setBodyIsSet(boolean value) {
    if (!value) {
      this.body = null;
    }
  }

  public void validate() throws TException {
    // seq is a primitive, so its presence is checked on read in PacketStandardScheme.
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Packet)) {
      return false;
    }
    Packet other = (Packet) that;
    // Enum constants compare by identity. seq compares by value whatever its isset bit says.
    return seq == other.seq && cmdType == other.cmdType && Objects.equals(body, other.body);
  }

  @Override
  public int hashCode() {
    return Objects.hash(seq, cmdType, body);
  }
}
