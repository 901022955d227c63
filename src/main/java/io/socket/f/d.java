/*
 * Holds seven packet type names and two nested interfaces: one accepts strings, bytes and a Packet
 * listener; the other passes a Packet with a callback taking Object arrays.
 */
package io.socket.f;

import io.socket.parser.Packet;

public interface d {
    // Packet type names, indexed by packet type
    String[] a = {"CONNECT", "DISCONNECT", "EVENT", "ACK", "ERROR", "BINARY_EVENT", "BINARY_ACK"};

    interface a_2 {
        void a();

        void a(a_3 listener);

        void a(String data);

        void a(byte[] data);

        interface a_3 {
            void a(Packet rawPacket);
        }
    }

    interface b_2 {
        void a(Packet rawPacket, a_2 listener);

        interface a_2 {
            void a(Object[] data);
        }
    }
}
