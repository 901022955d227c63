/*
 * Supplies a new ReportTupleScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class ReportTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public ReportTupleScheme getScheme() {
    return new ReportTupleScheme();
  }
}
