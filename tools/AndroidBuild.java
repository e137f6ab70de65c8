// Build helper for a Maven-only Android (Robolectric-hosted) build. JDK 11+ single-file program, run by
// exec-maven-plugin in generate-sources:   java tools/AndroidBuild.java key=value ...
//  0. (kotlinPluginIn/Out) relocates kotlin-android-extensions.jar for kotlin-maven-plugin's unshaded compiler,
//  1. reads the AAR lists written by maven-dependency-plugin:build-classpath (mainAars: runtime scope,
//     testAars: test scope; Maven resolution order),
//  2. unzips each AAR's classes.jar (and libs/*.jar) into classes (main) or testClasses (test-only AARs),
//  3. extracts each AAR's res/, AndroidManifest.xml, R.txt to work/aar/<name>/ and rewrites the few aapt2-only
//     forms that aapt 1 rejects (see normaliseForAapt1, expandMacros),
//  4. writes work/public-res/values/public.xml (fixed ids from the hand-written R.java files, only for resources
//     that exist) and values/ids.xml (every @+id declared up front),
//  5. runs Debian's aapt 1 (-I API 29 framework-res.apk) over public-res + app res + AAR res with
//     --auto-add-overlay --extra-packages <library packages>: resources.ap_ plus the library R.java files
//     (aapt's R.java for the app package is deleted: the hand-written one is compiled instead),
//  6. writes com/android/tools/test_config.properties (android_merged_manifest, android_resource_apk,
//     android_custom_package), which Robolectric's DefaultManifestFactory reads.
// Also: (srcIn/srcOut/exclude) links every source file of srcIn except the excluded ones into srcOut, the tree
// that Kotlin and javac compile; (jetify/jetifierLib) runs tools/Jetify.java over the AARs built on the old
// support library before their classes and res are taken.
// Not handled: AAR assets/ (only the app's assets dir is passed with -A), manifest merging (library
// manifests are ignored), AAR proguard/jni.
// One-time migration of hand-written R files (aapt 1 needs attr at type id 0x01):
//   java tools/AndroidBuild.java migrateR path/to/R.java [more R.java]
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

public class AndroidBuild {
  static Map<String, String> a = new HashMap<>();

  static String arg(String k) {
    String v = a.get(k);
    if (v == null) throw new IllegalArgumentException("missing argument " + k);
    return v;
  }

  static String arg(String k, String def) { return a.getOrDefault(k, def); }

  public static void main(String[] args) throws Exception {
    if (args.length > 0 && args[0].equals("migrateR")) {
      migrateR(Arrays.copyOfRange(args, 1, args.length));
      return;
    }
    for (String s : args) {
      int i = s.indexOf('=');
      a.put(s.substring(0, i), s.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    Path work = Paths.get(arg("work"));
    Path classes = Paths.get(arg("classes"));
    Path testClasses = Paths.get(arg("testClasses"));
    Path genSrc = Paths.get(arg("genSrc"));
    String appPackage = arg("appPackage");

    List<Path> mainAars = readList(arg("mainAars"));
    List<Path> testAars = new ArrayList<>(readList(arg("testAars")));
    testAars.removeAll(mainAars);

    // 0: kotlin-android-extensions (published for the shaded kotlin-compiler-embeddable) -> for kotlin-maven-plugin
    if (a.containsKey("kotlinPluginIn")) {
      unshadeKotlinPlugin(Paths.get(arg("kotlinPluginIn")), Paths.get(arg("kotlinPluginOut")));
    }

    for (String fa : arg("dropFrameworkAttrs", "lStar").split(",")) if (!fa.isBlank()) NEWER_FRAMEWORK_ATTRS.add(fa.trim());

    if (a.containsKey("srcIn")) linkSources(Paths.get(arg("srcIn")), Paths.get(arg("srcOut")), arg("exclude", ""));

    // 1+2+3: AARs
    Path aarDir = work.resolve("aar");
    mainAars = jetify(mainAars, work.resolve("jetified"));
    List<Path> libResDirs = new ArrayList<>();
    LinkedHashSet<String> libPackages = new LinkedHashSet<>();
    for (Path aar : mainAars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path out = aarDir.resolve(name);
      String pkg = processAar(aar, out, classes);
      if (Files.isDirectory(out.resolve("res")) && hasFiles(out.resolve("res"))) libResDirs.add(out.resolve("res"));
      // A library needs an R class only if it declares resources (non-empty R.txt).
      Path rtxt = out.resolve("R.txt");
      if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0 && !pkg.equals(appPackage)) libPackages.add(pkg);
    }
    expandMacros(libResDirs);
    // R classes of packages whose code is in the app (e.g. a customised library module), holding every resource
    for (String ep : arg("extraPackages", "").split(",")) if (!ep.isBlank()) libPackages.add(ep.trim());
    for (Path aar : testAars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      processAar(aar, aarDir.resolve(name), testClasses);
    }

    // 4: public.xml from the hand-written R.java files
    List<Path> appResDirs = new ArrayList<>();
    for (String s : arg("res").split(",")) if (Files.isDirectory(Paths.get(s.trim()))) appResDirs.add(Paths.get(s.trim()));
    Path pubRes = work.resolve("public-res");
    deleteTree(pubRes);
    List<Path> allRes = new ArrayList<>(appResDirs);
    allRes.addAll(libResDirs);
    String rJava = arg("rJava", "");
    if (!rJava.isEmpty()) {
      writePublicXml(rJava.split(","), allRes, pubRes.resolve("values/public.xml"));
    }
    writeIdsXml(allRes, pubRes.resolve("values/ids.xml"));

    // 5: aapt
    deleteTree(genSrc);
    Files.createDirectories(genSrc);
    Path apk = Paths.get(arg("apk"));
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(arg("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", arg("manifest"),
        "-I", arg("framework", "/usr/share/android-framework-res/framework-res.apk"),
        "-J", genSrc.toString(), "-F", apk.toString(),
        "--output-text-symbols", work.toString()));
    if (!libPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
    // first -S wins; public.xml dir first, then app res, then libraries in Maven resolution order
    if (Files.isDirectory(pubRes)) { cmd.add("-S"); cmd.add(pubRes.toString()); }
    for (Path p : appResDirs) { cmd.add("-S"); cmd.add(p.toString()); }
    for (Path p : libResDirs) { cmd.add("-S"); cmd.add(p.toString()); }
    String assets = arg("assets", "");
    if (!assets.isEmpty() && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    Process p = pb.start();
    String outText = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(work.resolve("aapt-output.txt"), outText);
    if (rc != 0) {
      System.err.println(outText);
      throw new RuntimeException("aapt failed with exit code " + rc + " (command in " + work.resolve("aapt-command.txt") + ")");
    }
    if (!DROPPED.isEmpty()) aliasDroppedStyleableFields(genSrc);
    // The app keeps its own hand-written R.java: drop aapt's one for the app package.
    Path appR = genSrc.resolve(appPackage.replace('.', '/')).resolve("R.java");
    Files.deleteIfExists(appR);
    for (String extra : arg("dropR", "").split(",")) {
      if (!extra.isBlank()) Files.deleteIfExists(genSrc.resolve(extra.trim().replace('.', '/')).resolve("R.java"));
    }

    // 6: Robolectric build-system API properties
    Path props = Paths.get(arg("testConfig"));
    Files.createDirectories(props.getParent());
    Properties pr = new Properties();
    pr.setProperty("android_merged_manifest", Paths.get(arg("manifest")).toAbsolutePath().toString());
    pr.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    pr.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(props)) { pr.store(w, "written by tools/AndroidBuild.java"); }

    if (!FIXES.isEmpty()) System.out.println("[AndroidBuild] aapt1 fix-ups in AAR res: " + FIXES);
    System.out.printf("[AndroidBuild] %d main AARs (%d with res, %d R packages), %d test-only AARs, aapt ok, %d ms%n",
        mainAars.size(), libResDirs.size(), libPackages.size(), testAars.size(), System.currentTimeMillis() - t0);
  }

  /** Symlinks each file under in (except the listed paths, relative to in; a path ending in / is a folder) into out. */
  static void linkSources(Path in, Path out, String exclude) throws IOException {
    deleteTree(out);
    List<String> ex = Arrays.stream(exclude.split("\\s+")).filter(x -> !x.isBlank()).collect(Collectors.toList());
    Set<String> unused = new TreeSet<>(ex);
    int n = 0;
    List<Path> files;
    try (Stream<Path> st = Files.walk(in)) { files = st.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) {
      String rel = in.relativize(f).toString().replace(File.separatorChar, '/');
      String hit = ex.stream().filter(x -> rel.equals(x) || x.endsWith("/") && rel.startsWith(x)).findFirst().orElse(null);
      if (hit != null) { unused.remove(hit); continue; }
      Path t = out.resolve(rel);
      Files.createDirectories(t.getParent());
      Files.createSymbolicLink(t, f.toAbsolutePath());
      n++;
    }
    if (!unused.isEmpty()) throw new IOException("excluded paths that do not exist: " + unused);
    System.out.printf("[AndroidBuild] %d source files linked into %s, %d exclusions%n", n, out, ex.size());
  }

  /** Runs tools/Jetify.java (with the jars in jetifierLib) over the AARs whose file names start with a jetify prefix. */
  static List<Path> jetify(List<Path> aars, Path outDir) throws Exception {
    List<String> prefixes = Arrays.stream(arg("jetify", "").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    if (prefixes.isEmpty()) return aars;
    Files.createDirectories(outDir);
    List<Path> result = new ArrayList<>();
    List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", Paths.get(arg("jetifierLib")).toAbsolutePath() + File.separator + "*", Paths.get(arg("jetifyTool")).toString()));
    for (Path aar : aars) {
      String fn = aar.getFileName().toString();
      if (prefixes.stream().noneMatch(fn::startsWith)) { result.add(aar); continue; }
      Path out = outDir.resolve(fn);
      result.add(out);
      if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
      Files.deleteIfExists(out);
      cmd.add(aar.toString()); cmd.add(out.toString());
    }
    if (cmd.size() > 4) {
      Process p = new ProcessBuilder(cmd).inheritIO().start();
      if (p.waitFor() != 0) throw new RuntimeException("jetifier failed: " + cmd);
    }
    return result;
  }

  static List<Path> readList(String file) throws IOException {
    Path f = Paths.get(file);
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).trim();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(String::trim).filter(x -> x.endsWith(".aar"))
        .map(Paths::get).collect(Collectors.toList());
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  /** Extracts res/, assets/, AndroidManifest.xml, R.txt to out; unzips classes.jar and libs/*.jar into classesDir. Returns the package name. */
  static String processAar(Path aar, Path out, Path classesDir) throws Exception {
    deleteTree(out);
    Files.createDirectories(out);
    Files.createDirectories(classesDir);
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
          Path t = out.resolve(n);
          Files.createDirectories(t.getParent());
          try (InputStream in = z.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) { unzipClasses(in, classesDir); }
        }
      }
    }
    normaliseForAapt1(out.resolve("res"));
    Path m = out.resolve("AndroidManifest.xml");
    if (!Files.exists(m)) return null;
    Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(m));
    return mm.find() ? mm.group(1) : null;
  }

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern ANDROID_ATTR_WITH_FORMAT = Pattern.compile("<attr\\s+((?:[a-z]+=\"[^\"]*\"\\s*)*?)(format=\"[^\"]*\"\\s*)((?:[a-z]+=\"[^\"]*\"\\s*)*)/>");
  static final Map<String, Integer> FIXES = new TreeMap<>();
  /** Framework attrs (API 30+) that appear in AndroidX declare-styleables but not in the API 29 framework-res.apk. */
  static final List<String> NEWER_FRAMEWORK_ATTRS = new ArrayList<>();
  /** styleable_attr pairs whose android: twin was dropped; R gets Styleable_android_attr = index of Styleable_attr. */
  static final Set<String> DROPPED = new TreeSet<>();

  /**
   * aapt2 accepts some forms that aapt 1 rejects; rewrite them (same meaning):
   *  - {@code <id name="x"/>}  ->  {@code <item type="id" name="x"/>}
   *  - {@code <attr format="dimension" name="android:foo"/>} inside a declare-styleable -> drop the format
   *    (a framework attr must not be re-declared)
   */
  static void normaliseForAapt1(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    // res/*-v30 and newer (e.g. material's color-v31 dynamic colours) need a newer framework than the
    // API 29 framework-res.apk that aapt 1 links against: drop them (the default configs remain)
    int maxApi = Integer.parseInt(a.getOrDefault("maxResApi", "29"));
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
      for (Path d : ds) {
        Matcher vm = Pattern.compile("-v(\\d+)(?:-|$)").matcher(d.getFileName().toString());
        if (vm.find() && Integer.parseInt(vm.group(1)) > maxApi) { deleteTree(d); FIXES.merge("res dirs -v" + (maxApi + 1) + "+ dropped", 1, Integer::sum); }
      }
    }
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : files) {
      String t = Files.readString(f, StandardCharsets.UTF_8);
      String o = t;
      Matcher m = ID_TAG.matcher(t);
      if (m.find()) { t = m.replaceAll("<item type=\"id\" name=\"$1\"/>"); FIXES.merge("<id> tag -> <item type=id>", 1, Integer::sum); }
      for (String fa : NEWER_FRAMEWORK_ATTRS) {
        Matcher ds = Pattern.compile("<declare-styleable\\s+name=\"([^\"]+)\"(.*?)</declare-styleable>", Pattern.DOTALL).matcher(t);
        StringBuilder sb0 = new StringBuilder();
        while (ds.find()) {
          String body = ds.group(2);
          String body2 = body.replaceAll("<attr\\s+name=\"android:" + fa + "\"\\s*/>", "<!-- android:" + fa + " dropped for aapt 1 -->");
          if (!body2.equals(body)) { DROPPED.add(ds.group(1) + "_" + fa); FIXES.merge("android:" + fa + " dropped from declare-styleable", 1, Integer::sum); }
          ds.appendReplacement(sb0, Matcher.quoteReplacement("<declare-styleable name=\"" + ds.group(1) + "\"" + body2 + "</declare-styleable>"));
        }
        ds.appendTail(sb0);
        t = sb0.toString();
      }
      // <dimen>30%</dimen> (a fraction in a dimen) is aapt2-only
      Matcher fr = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>").matcher(t);
      if (fr.find()) { t = fr.replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>"); FIXES.merge("fraction <dimen> -> <item format=fraction>", 1, Integer::sum); }
      m = ANDROID_ATTR_WITH_FORMAT.matcher(t);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String whole = m.group();
        if (whole.contains("name=\"android:")) {
          m.appendReplacement(sb, Matcher.quoteReplacement("<attr " + m.group(1) + m.group(3) + "/>"));
          FIXES.merge("format on android: attr dropped", 1, Integer::sum);
        } else {
          m.appendReplacement(sb, Matcher.quoteReplacement(whole));
        }
      }
      m.appendTail(sb);
      t = sb.toString();
      if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
    }
  }

  static void unzipClasses(InputStream jar, Path dest) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    ZipEntry e;
    while ((e = zin.getNextEntry()) != null) {
      String n = e.getName();
      if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
      Path t = dest.resolve(n).normalize();
      if (!t.startsWith(dest)) continue;
      Files.createDirectories(t.getParent());
      Files.copy(zin, t, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  // ---------------------------------------------------------------- public.xml

  /** Resources that exist in the given res dirs: type -> set of names (styles with '.'). */
  static Map<String, Set<String>> scanResources(List<Path> resDirs) throws Exception {
    Map<String, Set<String>> found = new TreeMap<>();
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(false);
    Pattern idRef = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    for (Path res : resDirs) {
      try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
        for (Path dir : ds) {
          if (!Files.isDirectory(dir)) continue;
          String type = dir.getFileName().toString().split("-")[0];
          try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
            for (Path file : files) {
              String fn = file.getFileName().toString();
              if (fn.endsWith(".xml")) {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                Matcher m = idRef.matcher(text);
                while (m.find()) add(found, "id", m.group(1));
              }
              if (type.equals("values")) {
                Document d = f.newDocumentBuilder().parse(file.toFile());
                NodeList nl = d.getDocumentElement().getChildNodes();
                for (int i = 0; i < nl.getLength(); i++) {
                  if (!(nl.item(i) instanceof Element)) continue;
                  Element e = (Element) nl.item(i);
                  String tag = e.getTagName(), name = e.getAttribute("name");
                  if (name.isEmpty()) continue;
                  switch (tag) {
                    case "item": add(found, e.getAttribute("type"), name); break;
                    case "string-array": case "integer-array": case "array": add(found, "array", name); break;
                    case "declare-styleable": {
                      NodeList al = e.getElementsByTagName("attr");
                      for (int j = 0; j < al.getLength(); j++) {
                        String an = ((Element) al.item(j)).getAttribute("name");
                        if (!an.startsWith("android:")) add(found, "attr", an);
                      }
                      break;
                    }
                    case "eat-comment": case "skip": case "public": case "java-symbol": break;
                    default: add(found, tag, name);
                  }
                }
              } else {
                int dot = fn.indexOf('.');
                add(found, type, dot < 0 ? fn : fn.substring(0, dot));
              }
            }
          }
        }
      }
    }
    return found;
  }

  static void add(Map<String, Set<String>> m, String type, String name) {
    m.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
  }

  static void writePublicXml(String[] rFiles, List<Path> resDirs, Path out) throws Exception {
    // type -> (javaName -> id) from the hand-written R files; attrs also derived from styleable index constants
    Map<String, Map<String, Integer>> ids = new TreeMap<>();
    Pattern cls = Pattern.compile("^\\s*public static (?:final )?class (\\w+)");
    Pattern fld = Pattern.compile("^\\s*public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|-?\\d+)\\s*;");
    Pattern arr = Pattern.compile("^\\s*public static (?:final )?int\\[\\] (\\w+)\\s*=\\s*(?:new int\\[\\]\\s*)?\\{([^}]*)\\}");
    List<String> problems = new ArrayList<>();
    for (String rf : rFiles) {
      Map<String, int[]> styleables = new HashMap<>();
      Map<String, Integer> styleableIndex = new HashMap<>();
      String type = null;
      for (String line : Files.readAllLines(Paths.get(rf.trim()))) {
        Matcher m;
        if ((m = cls.matcher(line)).find()) { type = m.group(1); continue; }
        if (type == null) continue;
        if ((m = arr.matcher(line)).find()) {
          String body = m.group(2).trim();
          int[] v = body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).map(String::trim).mapToInt(AndroidBuild::parseInt).toArray();
          styleables.put(m.group(1), v);
        } else if ((m = fld.matcher(line)).find()) {
          if (type.equals("styleable")) styleableIndex.put(m.group(1), parseInt(m.group(2)));
          else put(ids, type, m.group(1), parseInt(m.group(2)), problems);
        }
      }
      // R.styleable.Foo_bar = i  ->  attr "bar" has id Foo[i]
      List<String> names = new ArrayList<>(styleables.keySet());
      names.sort(Comparator.comparingInt(String::length).reversed());
      for (Map.Entry<String, Integer> e : styleableIndex.entrySet()) {
        for (String s : names) {
          if (e.getKey().startsWith(s + "_")) {
            String attr = e.getKey().substring(s.length() + 1);
            int[] v = styleables.get(s);
            int idx = e.getValue();
            if (idx >= 0 && idx < v.length && !attr.startsWith("android_") && (v[idx] >>> 24) == 0x7f) put(ids, "attr", attr, v[idx], problems);
            break;
          }
        }
      }
    }
    Map<String, Set<String>> existing = scanResources(resDirs);
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by tools/AndroidBuild.java from the hand-written R.java; do not edit -->\n<resources>\n");
    int n = 0, skipped = 0;
    for (Map.Entry<String, Map<String, Integer>> t : ids.entrySet()) {
      Set<String> ex = existing.getOrDefault(t.getKey(), Set.of());
      Map<String, String> byJavaName = new HashMap<>();
      for (String real : ex) byJavaName.put(real.replace('.', '_'), real);
      for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
        String real = byJavaName.get(e.getKey());
        if (real == null) { skipped++; continue; }
        // aapt 1 only accepts <public> for ids declared in values/, not for ids that exist only as @+id/ in layouts
        if (t.getKey().equals("id")) sb.append(String.format("  <item type=\"id\" name=\"%s\" />%n", real));
        sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", t.getKey(), real, e.getValue()));
        n++;
      }
    }
    sb.append("</resources>\n");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
    for (String pr : problems) System.out.println("[AndroidBuild] WARNING " + pr);
    System.out.printf("[AndroidBuild] public.xml: %d fixed ids, %d R fields without a resource (left out)%n", n, skipped);
  }

  /**
   * One-time migration of hand-written R.java files for aapt 1, which always gives attr the type id 0x01
   * ("First type is not attr!" otherwise). Swaps the type byte of attr with that of the type that holds
   * 0x01 (usually anim), in int fields and in styleable int[] arrays; entry numbers stay.
   * Usage: java tools/AndroidBuild.java migrateR path/to/R.java [more R.java]
   */
  static void migrateR(String[] files) throws IOException {
    Pattern cls = Pattern.compile("^\\s*public static (?:final )?class (\\w+)");
    Pattern fld = Pattern.compile("^(\\s*public static (?:final )?int \\w+\\s*=\\s*)(-?\\d+|0x[0-9a-fA-F]+)(\\s*;.*)$");
    Pattern num = Pattern.compile("(0x[0-9a-fA-F]+|-?\\d+)");
    // find the attr type byte and the owner of 0x01 over all files
    Map<String, Integer> typeByte = new TreeMap<>();
    for (String f : files) {
      String type = null;
      for (String line : Files.readAllLines(Paths.get(f))) {
        Matcher m;
        if ((m = cls.matcher(line)).find()) { type = m.group(1); continue; }
        if (type != null && !type.equals("styleable") && (m = fld.matcher(line)).find()) {
          int v = parseInt(m.group(2));
          Integer old = typeByte.put(type, (v >>> 16) & 0xff);
          if (old != null && old != ((v >>> 16) & 0xff)) throw new IllegalStateException("type " + type + " has two type ids");
        }
      }
    }
    Integer attrT = typeByte.get("attr");
    if (attrT == null || attrT == 1) { System.out.println("[migrateR] nothing to do: attr type is " + attrT); return; }
    String owner1 = typeByte.entrySet().stream().filter(e -> e.getValue() == 1).map(Map.Entry::getKey).findFirst().orElse(null);
    final int a = attrT;
    java.util.function.IntUnaryOperator swap = v -> {
      if ((v >>> 24) != 0x7f) return v;
      int t = (v >>> 16) & 0xff;
      if (t == a) return (v & 0xff00ffff) | (1 << 16);
      if (t == 1) return (v & 0xff00ffff) | (a << 16);
      return v;
    };
    for (String f : files) {
      List<String> out = new ArrayList<>();
      int changed = 0;
      for (String line : Files.readAllLines(Paths.get(f))) {
        Matcher m = fld.matcher(line);
        String nl = line;
        if (m.find()) {
          int v = parseInt(m.group(2)), w = swap.applyAsInt(v);
          if (v != w) nl = m.group(1) + w + m.group(3);
        } else if (line.contains("int[]")) {
          int brace = line.indexOf('{');
          if (brace >= 0) {
            Matcher n = num.matcher(line.substring(brace));
            StringBuilder sb = new StringBuilder(line.substring(0, brace));
            while (n.find()) n.appendReplacement(sb, String.valueOf(swap.applyAsInt(parseInt(n.group(1)))));
            n.appendTail(sb);
            nl = sb.toString();
          }
        }
        if (!nl.equals(line)) changed++;
        out.add(nl);
      }
      Files.write(Paths.get(f), out);
      System.out.printf("[migrateR] %s: attr 0x%02x <-> %s 0x01, %d lines changed%n", f, a, owner1, changed);
    }
  }

  /** aapt2 {@code <macro name="m">value</macro>} (material 1.6+) is unknown to aapt 1: inline {@code @macro/m} and drop the macros. */
  static void expandMacros(List<Path> resDirs) throws IOException {
    Pattern def = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    Map<String, String> macros = new HashMap<>();
    List<Path> xmls = new ArrayList<>();
    for (Path res : resDirs) {
      try (Stream<Path> st = Files.walk(res)) { xmls.addAll(st.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())); }
    }
    for (Path f : xmls) {
      if (!f.getParent().getFileName().toString().startsWith("values")) continue;
      String t = Files.readString(f, StandardCharsets.UTF_8);
      if (!t.contains("<macro")) continue;
      Matcher m = def.matcher(t);
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
      Files.writeString(f, def.matcher(t).replaceAll(""), StandardCharsets.UTF_8);
    }
    if (macros.isEmpty()) return;
    Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    int n = 0;
    for (Path f : xmls) {
      String t = Files.readString(f, StandardCharsets.UTF_8);
      if (!t.contains("@macro/")) continue;
      for (int round = 0; round < 5 && t.contains("@macro/"); round++) {
        Matcher m = ref.matcher(t);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
          String v = macros.get(m.group(1));
          if (v == null) throw new IOException("unknown macro " + m.group() + " in " + f);
          m.appendReplacement(sb, Matcher.quoteReplacement(v));
          n++;
        }
        m.appendTail(sb);
        t = sb.toString();
      }
      Files.writeString(f, t, StandardCharsets.UTF_8);
    }
    FIXES.merge("<macro> inlined (" + macros.size() + " macros)", n, Integer::sum);
  }

  /** aapt 1 does not resolve a forward @id/x to an @+id/x further down a file: declare every id in values/ first. */
  static void writeIdsXml(List<Path> resDirs, Path out) throws IOException {
    Pattern p = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    TreeSet<String> names = new TreeSet<>();
    for (Path res : resDirs) {
      try (Stream<Path> s = Files.walk(res)) {
        for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
          if (f.getParent().getFileName().toString().startsWith("values")) continue;
          Matcher m = p.matcher(Files.readString(f, StandardCharsets.UTF_8));
          while (m.find()) names.add(m.group(1));
        }
      }
    }
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String n : names) sb.append("  <item type=\"id\" name=\"").append(n).append("\" />\n");
    sb.append("</resources>\n");
    Files.createDirectories(out.getParent());
    Files.writeString(out, sb.toString());
  }

  /**
   * kotlin-android-extensions-X.jar is built against kotlin-compiler-embeddable, where IntelliJ classes live in
   * org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin (1.x) runs the unshaded kotlin-compiler (com.intellij).
   * Rewrites the class files' constant pools (no other change is needed: nothing refers to offsets in it).
   */
  static void unshadeKotlinPlugin(Path in, Path out) throws IOException {
    Files.createDirectories(out.getParent());
    int n = 0;
    try (ZipFile z = new ZipFile(in.toFile()); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
      for (ZipEntry e : Collections.list(z.entries())) {
        if (e.isDirectory()) continue;
        byte[] data;
        try (InputStream is = z.getInputStream(e)) { data = is.readAllBytes(); }
        if (e.getName().endsWith(".class")) { byte[] d2 = relocateClass(data); if (d2 != data) n++; data = d2; }
        zo.putNextEntry(new ZipEntry(e.getName()));
        zo.write(data);
        zo.closeEntry();
      }
    }
    System.out.printf("[AndroidBuild] %s -> %s: %d classes relocated org.jetbrains.kotlin.com.intellij -> com.intellij%n", in.getFileName(), out, n);
  }

  static byte[] relocateClass(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int count = in.readUnsignedShort();
    out.writeShort(count);
    boolean changed = false;
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: {
          String v = in.readUTF();
          String w = v.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/").replace("org.jetbrains.kotlin.com.intellij.", "com.intellij.");
          changed |= !v.equals(w);
          out.writeUTF(w);
          break;
        }
        case 3: case 4: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("unknown constant pool tag " + tag);
      }
    }
    if (!changed) return b;
    in.transferTo(out);
    out.flush();
    return bo.toByteArray();
  }

  /** Library code reads R.styleable.Foo_android_lStar: alias it to Foo_lStar (its app-namespace twin), which AndroidX reads as the fallback anyway. */
  static void aliasDroppedStyleableFields(Path genSrc) throws IOException {
    List<Path> rs;
    try (Stream<Path> st = Files.walk(genSrc)) { rs = st.filter(x -> x.getFileName().toString().equals("R.java")).collect(Collectors.toList()); }
    int added = 0;
    for (Path r : rs) {
      String t = Files.readString(r);
      StringBuilder extra = new StringBuilder();
      for (String d : DROPPED) {
        int us = d.lastIndexOf('_');
        String styleable = d.substring(0, us), attr = d.substring(us + 1);
        String twin = styleable + "_" + attr, alias = styleable + "_android_" + attr;
        Matcher m = Pattern.compile("public static (?:final )?int " + Pattern.quote(twin) + "\\s*=\\s*(\\d+);").matcher(t);
        if (m.find() && !t.contains(" " + alias + " ") && !t.contains(" " + alias + "=")) {
          extra.append("        public static final int ").append(alias).append(" = ").append(m.group(1)).append(";\n");
          added++;
        } else if (!m.find(0)) {
          System.out.println("[AndroidBuild] WARNING no twin " + twin + " for dropped android:" + attr + " in " + r);
        }
      }
      if (extra.length() > 0) {
        int i = t.indexOf("public static final class styleable {");
        int j = t.indexOf('\n', i) + 1;
        t = t.substring(0, j) + extra + t.substring(j);
        Files.writeString(r, t);
      }
    }
    System.out.println("[AndroidBuild] aliased " + DROPPED + " in generated R classes (" + added + " fields)");
  }

  static void put(Map<String, Map<String, Integer>> ids, String type, String name, int id, List<String> problems) {
    Map<String, Integer> m = ids.computeIfAbsent(type, k -> new TreeMap<>());
    Integer old = m.put(name, id);
    if (old != null && old != id) problems.add(String.format("%s/%s has two ids 0x%08x and 0x%08x", type, name, old, id));
  }

  static int parseInt(String s) {
    s = s.trim();
    return s.startsWith("0x") || s.startsWith("0X") ? (int) Long.parseLong(s.substring(2), 16) : Integer.parseInt(s);
  }
}
