package com.tencent.mta.track.protocol;

/**
 * Hands out a new tuple scheme for Response on each call.
 */
class ResponseTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  /**
   * Returns a new scheme on every call; the scheme keeps no fields.
   */
  public ResponseTupleScheme getScheme() {
    return new ResponseTupleScheme();
  }
}
