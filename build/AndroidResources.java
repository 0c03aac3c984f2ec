// Build step run by the pom (maven-antrun-plugin) as a single-file Java program.
// Unpacks the AAR libraries in target/aars (classes into target/classes, resources for aapt),
// links the app's and the libraries' resources with Debian's aapt into target/resources.ap_
// and writes the R classes of the app, its extra packages and each library.
// Args: <target dir> <src/main dir> <app package> <extra app packages, comma separated>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Framework package passed to aapt with -I; android: references in the app's and libraries'
     * resources resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final int L_STAR = 0x01010647; // android.R.attr.lStar (API 31), unknown to Debian's API 29 framework-res

    /**
     * pkg is the package attribute of the unpacked manifest. It is null when there is no manifest
     * or no match, and such a library gets no R class.
     */
    record Aar(Path dir, String pkg) {}

    /**
     * Needs at least three arguments, and an empty fourth means no extra packages. The steps run
     * in this order: unpack libraries, link with aapt, read the linked R.txt, patch lStar, then
     * write the R classes.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]), main = Paths.get(args[1]);
        String appPackage = args[2];
        List<String> extraPackages = args.length > 3 && !args[3].isEmpty() ? List.of(args[3].split(",")) : List.of();
        Path classes = target.resolve("classes"), unpacked = target.resolve("aar");
        Files.createDirectories(classes);
        List<Aar> aars = new ArrayList<>();
        Path stamp = unpacked.resolve(".stamp");
        // While the stamp exists, only libraries whose directory is missing are unpacked again.
        // The stamp is written after the loop, so a run that fails part-way unpacks every library
        // next time.
        boolean fresh = Files.exists(stamp);
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of the libraries' -S directories and of their R classes
            // across runs.
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList())) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = unpacked.resolve(name);
                if (!fresh || !Files.isDirectory(dir)) unpackAar(aar, dir, classes);
                Path manifest = dir.resolve("AndroidManifest.xml");
                String pkg = null;
                if (Files.exists(manifest)) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) pkg = m.group(1);
                }
                aars.add(new Aar(dir, pkg));
            }
        }
        if (!fresh) Files.writeString(stamp, "unpacked");

        Path gen = target.resolve("aapt-gen"), symbols = target.resolve("aapt-symbols");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m writes R.java under package directories of -J. --auto-add-overlay accepts resources
        // found only in a later -S directory.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--no-crunch", "--auto-add-overlay",
                "-M", main.resolve("AndroidManifest.xml").toString()));
        if (Files.isDirectory(main.resolve("res"))) { cmd.add("-S"); cmd.add(main.resolve("res").toString()); }
        for (Aar a : aars) {
            if (Files.isDirectory(a.dir.resolve("res"))) { cmd.add("-S"); cmd.add(a.dir.resolve("res").toString()); }
        }
        if (Files.isDirectory(main.resolve("assets"))) { cmd.add("-A"); cmd.add(main.resolve("assets").toString()); }
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        // A non-zero aapt exit ends the step before any R class is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, Map<String, String>> app = readSymbols(symbols.resolve("R.txt"));
        addLStar(app);
        Path rOut = target.resolve("generated-sources/r");
        // Each package is written once. The app and extra packages come first, then libraries, and
        // a library whose package is already in the set is skipped.
        Set<String> written = new HashSet<>();
        for (String pkg : concat(List.of(appPackage), extraPackages)) {
            writeR(rOut, pkg, app);
            written.add(pkg);
        }
        for (Aar a : aars) {
            Path rtxt = a.dir.resolve("R.txt");
            if (a.pkg == null || !Files.exists(rtxt) || !written.add(a.pkg)) continue;
            // A library's R keeps only the names its own R.txt lists, with the values from the
            // app's linked R.txt. Example: the library lists string a and string b and the app
            // table has only a, so the library's R gets just a, with the app's value.
            Map<String, Map<String, String>> lib = new TreeMap<>();
            for (Map.Entry<String, Map<String, String>> type : readSymbols(rtxt).entrySet()) {
                Map<String, String> appType = app.getOrDefault(type.getKey(), Map.of());
                for (String name : type.getValue().keySet()) {
                    String value = appType.get(name);
                    if (value != null) lib.computeIfAbsent(type.getKey(), k -> new TreeMap<>()).put(name, value);
                }
            }
            writeR(rOut, a.pkg, lib);
        }
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /**
     * Jar entries go into the shared classes directory, and res/, R.txt and the manifest go into
     * dir; every other entry is skipped.
     */
    static void unpackAar(Path aar, Path dir, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                        unpackJar(in, classes);
                    }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    // Only XML under res/ is rewritten, read as UTF-8; other files are copied byte
                    // for byte.
                    if (n.startsWith("res/") && n.endsWith(".xml")) bytes = rewriteForAapt(n, new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(out, bytes);
                }
            }
        }
    }

    static void unpackJar(ZipInputStream in, Path classes) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            String n = e.getName();
            // Skips module-info.class and signature files directly under META-INF, which every jar
            // would otherwise write into the one merged directory.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            // A later jar's entry at the same path replaces an earlier one.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites aapt2-only syntax of library resources into what aapt (v1) reads. */
    static String rewriteForAapt(String name, String xml) {
        // Removes each android:lStar attribute, with its leading whitespace, from every res XML;
        // addLStar later restores the styleable index.
        xml = xml.replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
        if (name.startsWith("res/values")) {
            // Drops declarations of android:lStar, which the -I framework package does not define.
            xml = xml.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
            xml = xml.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replace("</id>", "</item>");
            // Example: <dimen name="half">50%</dimen> becomes <item type="dimen" format="fraction"
            // name="half">50%</item>.
            xml = xml.replaceAll("<dimen (name=\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" $1>$2</item>");
            // (?s) lets . span lines, and the lazy .*? ends each match at its own closing tag.
            Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(dedupeStyleable(m.group())));
            m.appendTail(sb);
            xml = sb.toString();
        } else if (name.startsWith("res/layout")) {
            // @+id/ lets aapt create an id that no resource declares.
            xml = xml.replaceAll("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /**
     * Within one styleable block, keeps the first <attr/> of each android: name with its format
     * removed, and deletes the repeats. Example: a textColor with format="color" followed by a
     * plain textColor leaves one <attr name="android:textColor"/>.
     */
    static String dedupeStyleable(String block) {
        Matcher m = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([^\"]+)\"(?:\\s+format=\"[^\"]*\")?\\s*/>").matcher(block);
        Set<String> seen = new HashSet<>();
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, seen.add(m.group(1)) ? "<attr name=\"android:" + m.group(1) + "\"/>" : "");
        m.appendTail(sb);
        return sb.toString();
    }

    /** type -> name -> "int value" or "int[] { ... }" as in R.txt. */
    static Map<String, Map<String, String>> readSymbols(Path rtxt) throws IOException {
        Map<String, Map<String, String>> symbols = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // Example: "int id container 0x7f0b0001" maps id to container to "int 0x7f0b0001". The
            // limit of 4 keeps an int[] line's "{ ... }" whole in f[3]. Shorter lines are skipped,
            // and a repeated name keeps the last value.
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            symbols.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[0] + " " + f[3]);
        }
        return symbols;
    }

    /** Puts android:lStar back into ColorStateListItem, whose resources had it stripped for aapt. */
    static void addLStar(Map<String, Map<String, String>> app) {
        Map<String, String> styleable = app.get("styleable");
        // Leaves the table as it is when the styleable is absent or already has the lStar index,
        // so a second call adds nothing.
        if (styleable == null || !styleable.containsKey("ColorStateListItem") || styleable.containsKey("ColorStateListItem_android_lStar")) return;
        String array = styleable.get("ColorStateListItem");
        List<Integer> ids = new ArrayList<>();
        for (String v : array.substring(array.indexOf('{') + 1, array.indexOf('}')).split(",")) {
            if (!v.isBlank()) ids.add(Integer.decode(v.trim()));
        }
        int pos = 0;
        while (pos < ids.size() && Integer.compareUnsigned(ids.get(pos), L_STAR) < 0) pos++;
        ids.add(pos, L_STAR);
        // Indexes at or after pos move up one, so int 2 becomes int 3 when pos is 2; substring(4)
        // drops "int ". setValue changes no keys, so editing during iteration is allowed, and the
        // new key is put only after the loop.
        for (Map.Entry<String, String> e : styleable.entrySet()) {
            if (!e.getKey().startsWith("ColorStateListItem_")) continue;
            int index = Integer.parseInt(e.getValue().substring(4).trim());
            if (index >= pos) e.setValue("int " + (index + 1));
        }
        styleable.put("ColorStateListItem_android_lStar", "int " + pos);
        styleable.put("ColorStateListItem", "int[] { " + ids.stream().map(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ")) + " }");
    }

    /**
     * Each field's type is the first word of its value. Example: id container "int 0x7f0b0001"
     * gives public static final int container = 0x7f0b0001;, and an int[] value gives an array
     * initializer.
     */
    static void writeR(Path out, String pkg, Map<String, Map<String, String>> symbols) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> type : symbols.entrySet()) {
            sb.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (Map.Entry<String, String> e : type.getValue().entrySet()) {
                String v = e.getValue();
                int space = v.indexOf(' ');
                sb.append("    public static final ").append(v, 0, space).append(' ').append(e.getKey())
                        .append(" = ").append(v.substring(space + 1)).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        // Writes only when the content changed, so an unchanged R.java keeps its timestamp.
        if (!Files.exists(file) || !Files.readString(file).contentEquals(sb)) Files.writeString(file, sb);
    }
}
