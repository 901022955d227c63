/*
 * Supplies a new ReportStandardScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class ReportStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public ReportStandardScheme getScheme() {
    return new ReportStandardScheme();
  }
}
