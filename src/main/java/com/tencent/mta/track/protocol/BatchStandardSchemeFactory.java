package com.tencent.mta.track.protocol;

/**
 * Hands out a new standard scheme for Batch on each call.
 */
class BatchStandardSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public BatchStandardScheme getScheme() {
    return new BatchStandardScheme();
  }
}
