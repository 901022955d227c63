package com.tencent.mta.track.protocol;

/**
 * Hands out a new tuple scheme for Envelope on each call.
 */
class EnvelopeTupleSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public EnvelopeTupleScheme getScheme() {
    return new EnvelopeTupleScheme();
  }
}
