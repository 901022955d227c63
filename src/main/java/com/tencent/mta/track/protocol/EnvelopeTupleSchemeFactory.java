/*
 * Supplies a new EnvelopeTupleScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class EnvelopeTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public EnvelopeTupleScheme getScheme() {
    return new EnvelopeTupleScheme();
  }
}
