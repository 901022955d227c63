package com.tencent.mta.track.protocol;

/**
 * Hands out a new standard scheme for Response on each call.
 */
class ResponseStandardSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public ResponseStandardScheme getScheme() {
    return new ResponseStandardScheme();
  }
}
