/*
 * Supplies a new BatchStandardScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class BatchStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public BatchStandardScheme getScheme() {
    return new BatchStandardScheme();
  }
}
