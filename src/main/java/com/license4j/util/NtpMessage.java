package com.license4j.util;

/**
 * NTP message implementation
*/
public class NtpMessage {

    private byte leapIndicator = 0;
    private byte version = 3;
    private byte mode = 0;
    private short stratum = 0;
    private byte poll = 0;
    private byte precision = 0;
    private double rootDelay = 0;
    private double rootDispersion = 0;
    private final byte[] referenceIdentifier = {0, 0, 0, 0};
    private double referenceTimestamp = 0;
    private double originateTimestamp = 0;
    // Time at which the NTP server received the request
    public double receiveTimestamp = 0;
    // Transmit time of the request
    private double transmitTimestamp = 0;

    /**
     * Constructor, assign values from a byte array (network byte order).
     */
    public NtpMessage(byte[] data) {
        // The first byte packs leap indicator (2 bits), version (3) and mode (3); 0x1B splits into
        // 0, 3, 3.
        leapIndicator = (byte) ((data[0] >> 6) & 0x3);
        version = (byte) ((data[0] >> 3) & 0x7);
        mode = (byte) (data[0] & 0x7);
        stratum = unsignedByte(data[1]);
        poll = data[2];
        precision = data[3];

        // Signed 16.16 fixed point, so data[4] keeps its sign; bytes 00 01 80 00 give 1.5.
        rootDelay = (data[4] * 256.0)
                + unsignedByte(data[5])
                + (unsignedByte(data[6]) / 256.0)
                + (unsignedByte(data[7]) / 65536.0);

        // Unsigned 16.16, so the first byte is widened too.
        rootDispersion = (unsignedByte(data[8]) * 256.0)
                + unsignedByte(data[9])
                + (unsignedByte(data[10]) / 256.0)
                + (unsignedByte(data[11]) / 65536.0);

        referenceIdentifier[0] = data[12];
        referenceIdentifier[1] = data[13];
        referenceIdentifier[2] = data[14];
        referenceIdentifier[3] = data[15];

        // Needs at least 48 bytes, since the last timestamp reads indices 40 to 47.
        referenceTimestamp = readTimestamp(data, 16);
        originateTimestamp = readTimestamp(data, 24);
        receiveTimestamp = readTimestamp(data, 32);
        transmitTimestamp = readTimestamp(data, 40);
    }

    /**
     * Constructor, create a message for sending to the NTP server
     */
    public NtpMessage() {
        // Mode 3 marks a client request; version stays 3.
        mode = 3;

        // Current time in seconds, shifted to the NTP epoch (1900)
        double time = System.currentTimeMillis() / 1000.0;
        // Adds the seconds between the NTP epoch and the Unix epoch that currentTimeMillis counts
        // from.
        transmitTimestamp = time + 2208988800L;
    }

    /**
     * This method constructs the data bytes of a raw NTP packet.
     */
    public byte[] toByteArray() {

        // All bytes are automatically set to 0
        byte[] p = new byte[48];

        p[0] = (byte) (leapIndicator << 6 | version << 3 | mode);
        p[1] = (byte) stratum;
        p[2] = poll;
        p[3] = precision;

        // root delay is a signed 16.16-bit FP, in Java an int is 32-bits
        int l = (int) (rootDelay * 65536.0);
        p[4] = (byte) ((l >> 24) & 0xFF);
        p[5] = (byte) ((l >> 16) & 0xFF);
        p[6] = (byte) ((l >> 8) & 0xFF);
        p[7] = (byte) (l & 0xFF);

        // root dispersion is an unsigned 16.16-bit FP, in Java there are no
        // unsigned primitive types, so we use a long which is 64-bits
        long ul = (long) (rootDispersion * 65536.0);
        p[8] = (byte) ((ul >> 24) & 0xFF);
        p[9] = (byte) ((ul >> 16) & 0xFF);
        p[10] = (byte) ((ul >> 8) & 0xFF);
        p[11] = (byte) (ul & 0xFF);

        p[12] = referenceIdentifier[0];
        p[13] = referenceIdentifier[1];
        p[14] = referenceIdentifier[2];
        p[15] = referenceIdentifier[3];

        encodeTimestamp(p, 16, referenceTimestamp);
        encodeTimestamp(p, 24, originateTimestamp);
        encodeTimestamp(p, 32, receiveTimestamp);
        encodeTimestamp(p, 40, transmitTimestamp);

        return p;
    }

    /**
     * Convert a byte to unsigned short value.
     */
    private static short unsignedByte(byte b) {
        // Same result as b & 0xFF: byte -1 becomes 255.
        return ((b & 0x80) == 0x80) ? (short) (128 + (b & 0x7f)) : (short) b;
    }

    /**
     * Reads an 8-byte NTP timestamp from the bytes array as seconds with fraction.
     */
    private static double readTimestamp(byte[] buf, int i) {
        double d = 0;
        // Weights run from 2^24 for the first byte down to 2^-32 for the last, so bytes 0 to 3
        // give whole seconds and 4 to 7 the fraction.
        for (int j = 0; j < 8; j++) {
            d += unsignedByte(buf[i + j]) * Math.pow(2, ((3 - j) << 3));
        }
        return d;
    }

    /**
     * Encode a double timestamp into 8 bytes array in given location of given packet.
     * The timestamp is encoded as seconds and fraction, with the least
     * significant octet of the timestamp set to an arbitrary value.
     */
    public static void encodeTimestamp(byte[] buf, int i, double timeStamp) {
        for (int j = 0; j < 8; j++) {
            // Each byte takes the whole multiples of its weight, which are then subtracted;
            // unsignedByte undoes the wrap of the byte cast above 127.
            double d = Math.pow(2, ((3 - j) << 3));
            buf[i + j] = (byte) (timeStamp / d);
            timeStamp -= unsignedByte(buf[i + j]) * d;
        }
        buf[i + 7] = (byte) (Math.random() * 255.0);
    }
}
