package com.melsanex.start;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * A test's stub server: a temporary folder holding the files the server serves (the test writes them there, before
 * or after the start), and the server started on it, which is stopped after the test, before the folder goes.
 */
public class StubServerRule extends TemporaryFolder {

    private StubServer stub;

    /** Starts the stub server on this folder. */
    public StubServer start() throws IOException {
        stub = StubServer.start(getRoot());
        return stub;
    }

    /** Writes a file the server serves, at the given path in this folder. */
    public void write(String path, String text) throws IOException {
        File file = new File(getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected void after() {
        if (stub != null) stub.stop();
        super.after();
    }
}
