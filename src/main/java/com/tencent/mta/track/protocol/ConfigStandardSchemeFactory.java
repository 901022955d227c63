package com.tencent.mta.track.protocol;

/**
 * Hands out a new standard scheme for Config on each call.
 */
class ConfigStandardSchemeFactory implements org.apache.thrift.b.b_2 {
  @Override
  public org.apache.thrift.b.a_2 b() {
    return getScheme();
  }

  public ConfigStandardScheme getScheme() {
    return new ConfigStandardScheme();
  }
}
