/*
 * Exercises the date, file, network-address, stream, string and zip helpers against real files in
 * a JUnit temporary folder that is made fresh for each test and deleted after it. Each test builds
 * its inputs on disk, calls the helper and checks the exact bytes, sizes or texts it gives back.
 * The zip round trip also counts this process's open descriptors on the archive, to show that the
 * helpers close their streams.
 */
package com.example.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a zero-filled file of the given length, making its parent folders first so callers
     * can name nested paths directly.
     */
    private File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void datesFormatWithTheDefaultOrTheGivenPattern() {
        // The expected texts assume UTC, so the default zone is swapped for this test and put back
        // in finally; without that, later tests in the same JVM would run under UTC.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2013-04-28 02:00:00", DateFormats.format(1367114400000L));
            assertEquals("2013/04/28", DateFormats.formatWithPattern(1367114400000L, "yyyy/MM/dd"));
            // An unparsable pattern is expected to fall back to the default layout rather than
            // throw.
            assertEquals("2013-04-28 02:00:00", DateFormats.formatWithPattern(1367114400000L, "bad pattern q"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void createFileMakesTheFolderOnlyWhenAsked() throws IOException {
        String path = new File(tmp.getRoot(), "a/b/c.apk").getPath();
        try {
            // Without the flag, the missing parent folders make createFile throw IOException.
            FileUtils.createFile(path, false);
            fail("the missing folder must not be created");
        } catch (IOException expected) {
        }
        assertTrue(FileUtils.createFile(path, true));
        // The second call finds the file already there and returns false.
        assertFalse(FileUtils.createFile(path, true));
    }

    @Test
    public void sizesAndCountsOfAFolderTree() throws IOException {
        File root = tmp.newFolder("tree");
        write(new File(root, "a.bin"), 1000);
        write(new File(root, "sub/b.bin"), 536);
        write(new File(root, "sub/deeper/c.bin"), 512);
        new File(root, "empty").mkdirs();
        // The three files add up to 1000 + 536 + 512 = 2048 bytes and the empty folder adds
        // nothing; the recursive and the iterative walks must agree.
        assertEquals(2048, FileUtils.calculateSize(root));
        assertEquals(2048, FileUtils.calculateSizeIterative(root));
        assertEquals(0, FileUtils.calculateSize(new File(root, "missing")));
        // Only files are counted, so the sub, deeper and empty folders leave the count at 3.
        assertEquals(3, FileUtils.countFiles(root));
        // Sizes are scaled by 1024 and shown with two decimals: 2048 / 1024 gives 2.00K, 1536 *
        // 1024 / 1024 / 1024 gives 1.50M, and 512 stays in bytes.
        assertEquals("2.00K", FileUtils.formatSize(2048));
        assertEquals("1.50M", FileUtils.formatSize(1536 * 1024));
        assertEquals("512.00B", FileUtils.formatSize(512));
    }

    @Test
    public void copyFileCreatesTheTarget() throws IOException {
        File src = new File(tmp.getRoot(), "src.bin");
        byte[] data = new byte[10000];
        Arrays.fill(data, (byte) 7);
        Files.write(src.toPath(), data);
        File dest = new File(tmp.getRoot(), "x/y/dest.bin");
        // The target's folders x and y do not exist yet, so copyFile has to create them.
        FileUtils.copyFile(src.getPath(), dest.getPath());
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void addresses() {
        assertEquals("fe80::1", NetUtils.stripAddressSuffix("fe80::1%eth0"));
        assertEquals("10.0.0.1", NetUtils.stripAddressSuffix("10.0.0.1/24"));
        assertTrue(NetUtils.isIpv6("::1"));
        assertFalse(NetUtils.isIpv6("10.0.0.1"));
    }

    @Test
    public void readAllBytesReadsPastOneBuffer() throws IOException {
        byte[] data = new byte[10000];
        Arrays.fill(data, (byte) 3);
        // 10000 bytes is meant to take more than one read, so a helper that returns after its
        // first read fails here.
        assertArrayEquals(data, StreamUtils.readAllBytes(new ByteArrayInputStream(data)));
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A single space counts as not empty; only null and the empty string do.
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void zipThenUnzipRestoresTheFolder() throws IOException {
        File root = tmp.newFolder("logs");
        write(new File(root, "a.txt"), 100);
        write(new File(root, "sub/b.txt"), 2000);
        new File(root, "empty").mkdirs();
        File zip = new File(tmp.getRoot(), "logs.zip");
        ZipUtils.zipDirectory(root, zip);
        File out = tmp.newFolder("out");
        ZipUtils.unzip(zip, out);
        // The zipped folder keeps its own name as the top entry, so its files come back under
        // out/logs.
        assertEquals(100, new File(out, "logs/a.txt").length());
        assertEquals(2000, new File(out, "logs/sub/b.txt").length());
        // An empty folder must survive the round trip as a directory entry.
        assertTrue(new File(out, "logs/empty").isDirectory());
        assertEquals(0, openHandles(zip));
    }

    /** The number of this process's open file descriptors on file. */
    private static long openHandles(File file) throws IOException {
        // The canonical path is used because the links in /proc/self/fd name the resolved file,
        // which differs from the given path when the temporary folder sits under a symbolic link.
        Path path = file.getCanonicalFile().toPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (IOException e) {
                    // A descriptor that closes between the listing and the reading of its link
                    // cannot be read, and counts as not matching.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void unzipSkipsAnEntryThatEscapesTheTarget() throws IOException {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream os = new ZipOutputStream(new FileOutputStream(zip))) {
            // The first entry's name climbs out of the target folder with "..", so unzip must skip
            // it yet still extract the entry after it.
            os.putNextEntry(new ZipEntry("../evil.txt"));
            os.write(1);
            os.putNextEntry(new ZipEntry("good.txt"));
            os.write(2);
        }
        File out = tmp.newFolder("target");
        ZipUtils.unzip(zip, out);
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertTrue(new File(out, "good.txt").exists());
    }
}
