/*
 * Supplies a new ConfigStandardScheme each time a scheme is requested.
 */
package com.tencent.mta.track.protocol;

class ConfigStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  public ConfigStandardScheme getScheme() {
    return new ConfigStandardScheme();
  }
}
