package com.tencent.mta.track.protocol;

/**
 * Hands out a new tuple scheme for Batch on each call.
 */
class BatchTupleSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public BatchTupleScheme getScheme() {
    return new BatchTupleScheme();
  }
}
