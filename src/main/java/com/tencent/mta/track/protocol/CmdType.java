package com.tencent.mta.track.protocol;

/**
 * Kind of command a Packet carries; it travels as an i32 (field 2 of Packet).
 * The schemes show only that wire type: the constants and values below are placeholders
 * until the real command list is known.
 */
public enum CmdType implements org.apache.thrift.TEnum {
  REPORT(1),
  CONFIG(2);

  private final int value;

  private CmdType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Returns null for a value that has no constant.
   */
  public static CmdType findByValue(int value) {
    // A wire value without a constant becomes null, so that Packet's isSetCmdType is false.
    switch (value) {
      case 1:
        return REPORT;
      case 2:
        return CONFIG;
      default:
        return null;
    }
  }
}
