package com.tencent.mta.track.protocol;

/**
 * Hands out a new standard scheme for Report on each call.
 */
class ReportStandardSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public ReportStandardScheme getScheme() {
    return new ReportStandardScheme();
  }
}
