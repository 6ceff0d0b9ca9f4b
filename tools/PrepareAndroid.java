/*
 * Turns the AAR lists Maven wrote into inputs that javac and Robolectric can use. main reads the
 * compile and test lists and hands each AAR to unpack. unpack copies jar classes through unpackJar
 * and rename, copies resources (passing values files through fixValues), and gathers res folders
 * and manifest packages. unpackJar also fills the static R_READERS set, so main has to unpack
 * every AAR before it filters packages by that set. main then runs aapt once and writes the
 * properties file only after aapt exits with status 0.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: Maven puts no AAR on a class path,
 * so this unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes),
 * collects the AARs' res folders, runs Debian's aapt v1 to make R.java for the app and every
 * library package and the resource APK, and writes Robolectric's test_config.properties.
 * Usage: java tools/PrepareAndroid.java BASEDIR TARGETDIR
 */
public class PrepareAndroid {
    /**
     * Passed to aapt as -I, the framework resources that android: references resolve against; the
     * path is fixed, so the file has to exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Support-library names in old library class files, and their androidx names. */
    static final String[][] RENAMES = {
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    /** Packages whose R classes the libraries' classes read. */
    static final Set<String> R_READERS = new LinkedHashSet<>();

    /**
     * args[0] is the project base holding src/main and args[1] the Maven target directory; both
     * are made absolute so the paths in the aapt command don't depend on its working directory.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = Path.of(args[1]).toAbsolutePath();
        List<Path> compile = readList(target.resolve("aars-compile.txt"));
        List<Path> test = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked only once, into the compile classes, because removeAll
        // drops from the test list every path the compile list also holds.
        test.removeAll(compile);

        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path aarDir = target.resolve("aar");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Compile AARs are unpacked first, so their res folders come before the test ones in
        // resDirs and thus among aapt's -S options.
        for (Path aar : compile) {
            unpack(aar, classes, aarDir, resDirs, packages);
        }
        for (Path aar : test) {
            unpack(aar, testClasses, aarDir, resDirs, packages);
        }

        Path gen = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = target.resolve("resources.ap_");
        // -m with -J makes aapt write R.java files and -F writes the packaged resources;
        // --auto-add-overlay lets the later -S folders add resources that the app's own res
        // folder, the first -S, does not have.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // Assets are optional; -A is added only when the folder exists.
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Only manifest packages whose R class some unpacked class file names get an R.java, e.g.
        // a library package com.example is kept only if some class held the bytes com/example/R$.
        packages.retainAll(R_READERS);
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", apk.toString()));
        // inheritIO sends aapt's output to the Maven log; a non-zero exit stops the build with an
        // exception before test_config.properties is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written under test-classes so it lies on the test class path under this resource name;
        // its one entry is the absolute path of the APK that -F produced.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"))
                .resolve("test_config.properties");
        Files.writeString(config, "android_resource_apk=" + apk + "\n");
    }

    /**
     * The file holds one line of paths joined by the platform path separator (':' on Unix); a
     * missing file or empty entries give an empty list, not an error, and the list is mutable so
     * main can remove from it.
     */
    static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (Files.exists(file)) {
            for (String s : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
                if (!s.isEmpty()) {
                    list.add(Path.of(s));
                }
            }
        }
        return list;
    }

    static void unpack(Path aar, Path classes, Path aarDir, List<String> resDirs, Set<String> packages)
            throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path res = aarDir.resolve(name).resolve("res");
        boolean hasRes = false;
        Set<String> ids = new LinkedHashSet<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                // classes.jar and every jar under libs/ go into the same classes folder; a later
                // entry with the same path overwrites an earlier one.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unpackJar(zip.readAllBytes(), classes);
                } else if (n.equals("AndroidManifest.xml")) {
                    // The package comes from a regex over the manifest text; only the first
                    // package attribute found is taken.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                } else if (n.startsWith("res/")) {
                    // Any file under res/ marks the AAR as having resources.
                    hasRes = true;
                    byte[] data = zip.readAllBytes();
                    if (n.startsWith("res/layout") && n.endsWith(".xml")) {
                        // Collects ids that layouts use as "@id/name"; declarations written
                        // "@+id/name" don't match because of the plus sign.
                        Matcher m = Pattern.compile("\"@id/(\\w+)\"").matcher(new String(data, StandardCharsets.UTF_8));
                        while (m.find()) {
                            ids.add(m.group(1));
                        }
                    } else if (n.startsWith("res/values") && n.endsWith(".xml")) {
                        // Values files pass through fixValues; every other resource file is copied
                        // byte for byte.
                        data = fixValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    }
                    // substring(4) strips "res/", so res/layout/a.xml lands at <res>/layout/a.xml.
                    Path out = res.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                }
            }
        }
        if (hasRes) {
            // aapt v1 takes no forward reference to an id: declare each id that a layout refers to.
            StringBuilder values = new StringBuilder("<resources>\n");
            for (String id : ids) {
                values.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
            }
            Files.createDirectories(res.resolve("values"));
            // The ids go into the AAR's own res folder, so they are compiled together with that
            // library's resources.
            Files.writeString(res.resolve("values/aapt_ids.xml"), values.append("</resources>\n"));
            // Only AARs with at least one res/ file get a -S folder.
            resDirs.add(res.toString());
        }
    }

    /** aapt v1 knows no {@code <id>} element and no format on android: attributes. */
    static String fixValues(String xml) {
        // <id name="x"/> becomes <item type="id" name="x"/>, the same form aapt_ids.xml uses.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // This rule and the next drop format from an attr naming an android: attribute, whether
        // format comes before or after name; e.g. <attr name="android:textSize"
        // format="dimension"/> becomes <attr name="android:textSize"/>, while attrs without the
        // android: prefix keep their format.
        xml = xml.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
        return xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
    }

    static void unpackJar(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                // Jar metadata and module descriptors are skipped; every other file, classes and
                // plain resources alike, is copied into the class folder.
                if (e.isDirectory() || n.startsWith("META-INF/") || n.endsWith("module-info.class")) {
                    continue;
                }
                byte[] data = zip.readAllBytes();
                if (n.endsWith(".class")) {
                    // Renaming runs before the scan, so the names collected are those in the class
                    // as written out.
                    data = rename(data);
                    // ISO-8859-1 maps each byte to one char, so the regex can scan the raw class
                    // bytes; it takes the word characters and slashes before /R$ with slashes
                    // turned to dots, e.g. com/example/R$id gives com.example.
                    Matcher m = Pattern.compile("L?([\\w/]+)/R\\$").matcher(new String(data, StandardCharsets.ISO_8859_1));
                    while (m.find()) {
                        // R_READERS is static and only grows, across all AARs of the run.
                        R_READERS.add(m.group(1).replace('/', '.'));
                    }
                }
                Path out = classes.resolve(n);
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
    }

    /** Rewrites the support-library names in a class file's constant pool. */
    static byte[] rename(byte[] cls) throws IOException {
        // A class without the text android/support/ anywhere is returned as it is, without
        // parsing.
        if (!new String(cls, StandardCharsets.ISO_8859_1).contains("android/support/")) {
            return cls;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(cls));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number, then minor and major version as one int, then the constant pool
        // count, which is one more than the number of slots, so the loop runs from 1.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Tag 1 is a Utf8 entry; readUTF and writeUTF use the same modified UTF-8 with a
                // two-byte length that class files use, so a renamed string gets a correct new
                // length.
                case 1:
                    String s = in.readUTF();
                    for (String[] r : RENAMES) {
                        s = s.replace(r[0], r[1]);
                    }
                    out.writeUTF(s);
                    break;
                // Long and double entries take 8 bytes and two pool slots, hence the extra i++.
                case 5: case 6:
                    copy(in, out, 8);
                    i++;
                    break;
                // Fixed 4-byte entries: integer, float, field, method and interface-method refs,
                // name-and-type, dynamic and invokedynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    copy(in, out, 4);
                    break;
                // A method handle: a one-byte kind and a two-byte index.
                case 15:
                    copy(in, out, 3);
                    break;
                // The remaining tags read here as a two-byte index: class, string, method type,
                // module and package.
                default:
                    copy(in, out, 2);
            }
        }
        // Everything after the pool (access flags, fields, methods, attributes) is copied
        // unchanged; it refers to pool entries only by index, and no entry changes its slot.
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static void copy(InputStream in, DataOutputStream out, int n) throws IOException {
        out.write(in.readNBytes(n));
    }
}
