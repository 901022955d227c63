/*
 * Represents the Thrift struct Report, with a string id (field 1) and an optional string content
 * (field 2). The static map hands reading and writing to the standard or tuple scheme the protocol
 * names. validate accepts any state of the two fields.
 */
package com.tencent.mta.track.protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.thrift.TException;

/**
 * A report: an id and an optional content. Validation requires neither (see ReportStandardScheme);
 * the tuple form needs the id.
 */
public class Report extends ThriftStruct<Report> {
  static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Report");

  static final org.apache.thrift.protocol.TField ID_FIELD_DESC = new org.apache.thrift.protocol.TField("id", org.apache.thrift.protocol.TType.STRING, (short)1);
  static final org.apache.thrift.protocol.TField CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("content", org.apache.thrift.protocol.TType.STRING, (short)2);

  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new ReportStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new ReportTupleSchemeFactory());
  }

  /**
   * A null id means unset; setIdIsSet(false) clears it, while true leaves it unchanged.
   */
  public String id;
  public String content; // optional

  public void setIdIsSet(boolean value) {
    if (!value) {
      this.id = null;
    }
  }

  /** Returns true if field content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.content != null;
  }

  public void setContentIsSet(boolean value) {
    if (!value) {
      this.content = null;
    }
  }

  /**
   * Accepts any state, including a null id and null content.
   */
  public void validate() throws TException {
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof Report)) {
      return false;
    }
    Report other = (Report) that;
    // Both fields use the null-aware Objects.equals, so two Reports with null ids and equal
    // content are equal.
    return Objects.equals(id, other.id) && Objects.equals(content, other.content);
  }

  @Override
  public int hashCode() {
    // The same two fields feed Objects.hash, nulls included, which keeps the hash consistent with
    // equals.
    return Objects.hash(id, content);
  }
}
