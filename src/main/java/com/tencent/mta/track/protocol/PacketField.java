/*
 * Lists the three Packet fields with their numeric ids and names, and builds a name-to-field
 * lookup when the enum loads.
 */
package com.tencent.mta.track.protocol;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PacketField
 {
  SEQ((short)1, "seq"),
  CMD_TYPE((short)2, "cmdType"),
  BODY((short)3, "body");

  private static final Map byName = new HashMap();

  static {
    for (PacketField field : EnumSet.allOf(PacketField.class)) {
      byName.put(field.getFieldName(), field);
    }
  }

  public String getFieldName()
  {
    return fieldName;
  }

  private final short id;
  private final String fieldName;

  PacketField(short id, String fieldName)
  {
    this.id = id;
    this.fieldName = fieldName;
  }
}
