/*
 * Writes each sample Thrift struct through a protocol into a memory buffer and reads it back into
 * a fresh instance of its class, which must then equal the original. The round trip runs for both
 * the binary and the tuple protocol. A third test reads a Batch's bytes as a Report to check that
 * mismatched or unknown fields are skipped.
 */
package com.tencent.mta.track.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.apache.thrift.TBase;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.transport.TMemoryBuffer;
import org.junit.Test;

public class ProtocolRoundTripTest {

  /**
   * The buffer is written and then read in place, so out consumes exactly what in produced; 64 is
   * only its starting size.
   */
  private static <T extends TBase<?, ?>> T roundTrip(TProtocolFactory f, TBase<?, ?> in, T out) throws Exception {
    TMemoryBuffer buf = new TMemoryBuffer(64);
    in.write(f.getProtocol(buf));
    out.read(f.getProtocol(buf));
    return out;
  }

  private static Packet packet(int seq, CmdType type, String body) {
    Packet p = new Packet();
    p.seq = seq;
    p.cmdType = type;
    p.body = body;
    return p;
  }

  /** One of each struct, nesting Packet, Item and Header. */
  private static TBase<?, ?>[] samples() {
    Batch batch = new Batch();
    batch.sessionId = "s-1";
    batch.request = packet(7, CmdType.REPORT, "{\"a\":1}");
    batch.items = Arrays.asList(new Item(), new Item());
    Config config = new Config();
    config.key = "k";
    config.version = 3;
    config.header = new Header();
    config.pollInterval = 30;
    Envelope envelope = new Envelope();
    envelope.header = new Header();
    Report report = new Report();
    report.id = "r-1";
    report.content = "c";
    Response response = new Response();
    response.response = new Item();
    // One packet has a null body and the other a null cmdType, so the round trip also covers
    // fields left unset inside a list.
    response.requests = Arrays.asList(packet(1, CmdType.CONFIG, null), packet(2, null, "b"));
    response.pollInterval = 60;
    response.setPollIntervalIsSet(true);
    return new TBase<?, ?>[] {batch, config, envelope, report, response};
  }

  private static void assertRoundTrips(TProtocolFactory f) throws Exception {
    for (TBase<?, ?> in : samples()) {
      // The output is built with the input's own no-arg constructor, so every struct is read back
      // into an empty instance of its type.
      assertEquals(in, roundTrip(f, in, in.getClass().getDeclaredConstructor().newInstance()));
    }
  }

  @Test
  public void standardSchemesRoundTrip() throws Exception {
    assertRoundTrips(new TBinaryProtocol.Factory());
  }

  @Test
  public void tupleSchemesRoundTrip() throws Exception {
    assertRoundTrips(new TTupleProtocol.Factory());
  }

  @Test
  public void unknownAndMismatchedFieldsAreSkipped() throws Exception {
    // A Batch read as a Report: field 1 (string) fits, field 2 (struct, not string) and field 3
    // (unknown id) must be skipped.
    Batch batch = (Batch) samples()[0];
    // This uses the binary protocol because it writes field ids and types, which is what lets the
    // reader skip a field; the tuple protocol writes no field headers.
    Report report = roundTrip(new TBinaryProtocol.Factory(), batch, new Report());
    assertEquals("s-1", report.id);
    // Batch's field 2 is a struct, so it is skipped and Report's string content stays unset.
    assertFalse(report.isSetContent());
  }
}
