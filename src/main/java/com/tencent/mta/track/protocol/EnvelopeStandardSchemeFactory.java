package com.tencent.mta.track.protocol;

/**
 * Hands out a new standard scheme for Envelope on each call.
 */
class EnvelopeStandardSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public EnvelopeStandardScheme getScheme() {
    return new EnvelopeStandardScheme();
  }
}
