/*
 * Supplies a new ResponseStandardScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class ResponseStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public ResponseStandardScheme getScheme() {
    return new ResponseStandardScheme();
  }
}
