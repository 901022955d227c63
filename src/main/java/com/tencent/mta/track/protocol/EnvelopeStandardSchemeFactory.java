/*
 * Supplies a new EnvelopeStandardScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class EnvelopeStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public EnvelopeStandardScheme getScheme() {
    return new EnvelopeStandardScheme();
  }
}
