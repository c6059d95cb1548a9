package com.license4j;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * Test rule: collects what is printed on System.out and System.err during each test.
 */
public class CapturedStreams extends ExternalResource {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream originalOut;
    private PrintStream originalErr;

    @Override
    protected void before() {
        originalOut = System.out;
        originalErr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @Override
    protected void after() {
        System.setOut(originalOut);
        System.setErr(originalErr);
    }

    public String out() {
        return out.toString();
    }

    public String err() {
        return err.toString();
    }
}
