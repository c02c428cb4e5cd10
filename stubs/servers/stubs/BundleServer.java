// Stand-in for the server that hosts the app's data bundle: serves, on 127.0.0.1, a zip made in memory
// from the files of the sample bundle folder (system property "stubs.bundle", default "stubs/bundle"
// relative to the working directory). Entries are in sorted path order with a fixed time, so the zip
// and its SHA-256 are the same every time.
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the bundle folder once, hashes exactly those bytes, and serves them from an HTTP server on
 * a free loopback port. url() and sha256() give the address and digest that tests copy into the
 * app's settings, so a download can be checked against the hash. stop() ends both the server and
 * its threads.
 */
public final class BundleServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final String sha256;

    private BundleServer(byte[] zip) throws IOException {
        // The hash is taken from the same array that every response writes, so a downloaded copy
        // always matches it.
        sha256 = hex(sha256Of(zip));
        // Daemon threads let the JVM exit even when stop() is never called, as with the lazily
        // started shared instance.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bundle-server");
            t.setDaemon(true);
            return t;
        });
        // Port 0 lets the system pick a free port; url() reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The "/" context matches every path, so any request, whatever file it names, gets the
        // whole zip.
        server.createContext("/", ex -> {
            try {
                ex.getResponseHeaders().set("Content-Type", "application/zip");
                // The length is known up front, so the response is sent with a fixed
                // Content-Length.
                ex.sendResponseHeaders(200, zip.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(zip);
                }
            } finally {
                // Closing in finally ends the exchange even if writing the body throws.
                ex.close();
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public static BundleServer start() {
        try {
            // Wrapping the IOException lets callers such as a Kotlin lazy initialiser start the
            // server without handling checked exceptions.
            return new BundleServer(zip(Paths.get(System.getProperty("stubs.bundle", "stubs/bundle"))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        // The handler ignores the path, so the file name here only has to look like a bundle URL.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/assets_bundle_v1.zip";
    }

    /** Upper-case hex, like RemoteAssetsConfig.sha256. */
    public String sha256() {
        return sha256;
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        server.stop(0);
        executor.shutdownNow();
    }

    private static byte[] zip(Path dir) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) {
            // Files.walk throws if the folder does not exist; directories are dropped so only file
            // entries are written.
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        if (files.isEmpty()) throw new IOException("No bundle files in " + dir.toAbsolutePath());
        // Sorting forward-slash relative names makes entry order independent of walk order and of
        // the platform separator.
        List<String> names = files.stream()
                .map(p -> dir.relativize(p).toString().replace('\\', '/'))
                .sorted().collect(Collectors.toList());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                ZipEntry e = new ZipEntry(name);
                // A fixed entry time keeps the zip bytes, and so the hash, the same on every run.
                e.setTimeLocal(LocalDateTime.of(2024, 1, 1, 0, 0));
                zip.putNextEntry(e);
                zip.write(Files.readAllBytes(dir.resolve(name)));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] sha256Of(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two upper-case digits, a negative byte as its unsigned value: -1 gives
        // "FF", so a 32-byte digest gives 64 characters.
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}
