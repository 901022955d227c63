package com.tencent.mta.track.protocol;

/**
 * Hands out a new tuple scheme for Packet on each call.
 */
class PacketTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
  /**
   * A new scheme per call; nothing is cached.
   */
  public PacketTupleScheme getScheme() {
    return new PacketTupleScheme();
  }
}
