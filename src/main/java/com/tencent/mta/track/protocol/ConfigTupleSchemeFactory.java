package com.tencent.mta.track.protocol;

/**
 * Hands out a new tuple scheme for Config on each call.
 */
class ConfigTupleSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public ConfigTupleScheme getScheme() {
    return new ConfigTupleScheme();
  }
}
