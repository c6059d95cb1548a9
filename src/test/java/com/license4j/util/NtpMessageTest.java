package com.license4j.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NtpMessageTest {

    @Test
    public void newRequestIsAVersion3ClientPacket() {
        assertEquals(0x1B, new NtpMessage().toByteArray()[0]);
    }

    @Test
    public void receiveTimestampReadsBackWithinTheFractionTheEncodingDrops() {
        byte[] packet = new byte[48];
        double time = 3975000000.75;

        NtpMessage.encodeTimestamp(packet, 32, time);

        // the last byte, weight 2^-32, is set at random
        assertEquals(time, new NtpMessage(packet).receiveTimestamp, Math.pow(2, -24));
    }
}
