/*
 * Supplies a new BatchTupleScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class BatchTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public BatchTupleScheme getScheme() {
    return new BatchTupleScheme();
  }
}
