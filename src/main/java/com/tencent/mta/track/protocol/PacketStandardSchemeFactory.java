package com.tencent.mta.track.protocol;

/**
 * Hands out a new standard scheme for Packet on each call.
 */
class PacketStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  /**
   * A new scheme each time, so no scheme state is shared between reads.
   */
  public PacketStandardScheme getScheme() {
    return new PacketStandardScheme();
  }
}
