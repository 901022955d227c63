/*
 * Supplies a new ConfigTupleScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class ConfigTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public ConfigTupleScheme getScheme() {
    return new ConfigTupleScheme();
  }
}
