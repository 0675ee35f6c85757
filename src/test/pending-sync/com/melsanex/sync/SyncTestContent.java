package com.melsanex.sync;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsanex.Epoc;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Writes the small content files the content stand-in serves, and points the app at the stand-in. */
final class SyncTestContent {

    static StubServer startServer(File dir) throws IOException {
        StubServer stub = StubServer.start(dir);
        Epoc.getInstance().getSettings().setProperty("proxy", "127.0.0.1:" + stub.port());
        return stub;
    }

    /** content/rx: version, one drug monograph and the drug list the rx environment parses. */
    static void writeRx(File dir, String version, int drugId, String drugName) throws IOException {
        write(dir, "content/rx/version", version);
        write(dir, "content/rx/monograph/" + drugId,
                "{\"uri\":\"rx/monograph/" + drugId + "\",\"content\":{\"id\":" + drugId + ",\"title\":\"" + drugName + "\"}}");
        write(dir, "content/rx/drugs/list",
                "{\"uri\":\"rx/drugs\",\"content\":{\"" + drugId + "\":[\"" + drugName + "\",\"G\",1,"
                        + drugId + "," + drugId + ",0]}}");
    }

    static void write(File dir, String path, String text) throws IOException {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (the sync runs on its own threads). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    private SyncTestContent() {
    }
}
