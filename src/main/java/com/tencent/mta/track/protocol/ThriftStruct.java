package com.tencent.mta.track.protocol;

/**
 * The TBase members that no scheme here uses, once for every struct of the package; each struct
 * reads, writes, validates and compares for equality itself.
 */
abstract class ThriftStruct<T extends ThriftStruct<T>> implements org.apache.thrift.TBase<T, org.apache.thrift.TFieldIdEnum> {
  /**
   * Returns null for every id, so a field lookup by id finds nothing.
   */
  public org.apache.thrift.TFieldIdEnum fieldForId(int fieldId) { return null; }
  /**
   * These throw UnsupportedOperationException, so these structs do not support field access by id,
   * deep copy, clear or ordering.
   */
  public boolean isSet(org.apache.thrift.TFieldIdEnum field) { throw new UnsupportedOperationException(); }
  public Object getFieldValue(org.apache.thrift.TFieldIdEnum field) { throw new UnsupportedOperationException(); }
  public void setFieldValue(org.apache.thrift.TFieldIdEnum field, Object value) { throw new UnsupportedOperationException(); }
  public T deepCopy() { throw new UnsupportedOperationException(); }
  public void clear() { throw new UnsupportedOperationException(); }
  public int compareTo(T other) { throw new UnsupportedOperationException(); }
}
