package com.tencent.mta.track.protocol;

/**
 * Hands out a new tuple scheme for Report on each call.
 */
class ReportTupleSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public ReportTupleScheme getScheme() {
    return new ReportTupleScheme();
  }
}
