/*
 * Edits resource XML in place in a fixed order. It first deletes qualifier folders versioned above
 * the given API. It then collects every macro from all remaining XML files. For each file it
 * strips macro definitions and expands @macro references, then applies either the values-folder
 * rewrites or the rewrites for every other folder. A file is written back only when its text
 * changed.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites the res/ folders of AARs (built by a recent Android Gradle plugin for aapt2 and a newer
 * compile SDK) so that Debian's aapt/aapt2 can link them against the API-level framework given.
 * Usage: java build/FixRes.java API framework-attrs.txt res-dir...
 */
public class FixRes {
    /**
     * Group 1 is the macro name and group 2 its body; DOTALL lets the body span lines, and the
     * lazy .*? stops at the first </macro>.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Matches one attr, either self-closed or up to its first </attr>; group 1 is the name, which
     * may carry an android: prefix.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Group 1 is the N of a -vN qualifier, e.g. values-v31 gives 31, and a trailing qualifier
     * after it is allowed.
     */
    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)(-.*)?");

    public static void main(String[] args) throws IOException {
        // Arguments are the API level, then a file of bare framework attribute names one per line,
        // then one or more res folders.
        int api = Integer.parseInt(args[0]);
        Set<String> frameworkAttrs = new HashSet<>(Files.readAllLines(Path.of(args[1])));
        List<Path> dirs = new ArrayList<>();
        for (int i = 2; i < args.length; i++) dirs.add(Path.of(args[i]));

        // 7. qualifier folders newer than the framework we link against
        for (Path dir : dirs) {
            // This runs before macros are collected, so files in deleted folders contribute
            // nothing; with API 30, drawable-v31 is removed and drawable-v21 kept.
            try (Stream<Path> s = Files.list(dir)) {
                for (Path sub : s.toList()) {
                    Matcher m = VERSIONED.matcher(sub.getFileName().toString());
                    if (m.matches() && Integer.parseInt(m.group(1)) > api) deleteTree(sub);
                }
            }
        }
        // 1. macros: collect them everywhere, then expand inline
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        for (Path dir : dirs) {
            try (Stream<Path> s = Files.walk(dir)) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
        }
        // All macros are gathered before any file changes, so a reference may use a macro defined
        // in another file; a name defined twice keeps the last one read.
        for (Path f : files) {
            Matcher m = MACRO.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String text = read(f);
            String orig = text;
            // Folders such as values, values-night or values-v21 take the values rewrites, and
            // every other folder takes the attribute rewrites.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            text = MACRO.matcher(text).replaceAll("");
            // Three rounds expand nested macros: if a is "@macro/b" and b is "12dp", round one
            // yields @macro/b and round two yields 12dp. An unknown name is put back unchanged, so
            // the loop runs its three rounds and the reference stays.
            for (int round = 0; round < 3 && text.contains("@macro/"); round++) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = macros.getOrDefault(m.group(1), m.group(0));
                    m.appendReplacement(sb, Matcher.quoteReplacement(v));
                }
                m.appendTail(sb);
                text = sb.toString();
            }
            if (values) {
                // 2. <id name="x"/>
                text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // 5. percentage dimens
                text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // items of framework attrs the framework lacks
                text = dropUnknownItems(text, frameworkAttrs);
                // 3, 4, 8: styleables
                Matcher sm = STYLEABLE.matcher(text);
                StringBuilder sb = new StringBuilder();
                while (sm.find()) {
                    // quoteReplacement keeps any $ or backslash in the rebuilt block literal; the
                    // opening and closing tags pass through unchanged.
                    sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group(1) + fixStyleable(sm.group(2), frameworkAttrs) + sm.group(3)));
                }
                sm.appendTail(sb);
                text = sb.toString();
            } else {
                // 6. forward references to ids
                text = text.replace("\"@id/", "\"@+id/");
                // Removes each android:x attribute whose x is not a framework attribute, together
                // with its leading whitespace.
                text = dropUnknownAttributes(text, frameworkAttrs);
            }
            // Untouched files keep their bytes and timestamps.
            if (!text.equals(orig)) Files.writeString(f, text, StandardCharsets.UTF_8);
        }
    }

    /**
     * A repeated attr name keeps only its first entry, so two <attr name="color"/> leave one. A
     * known android: attr loses its format, since the framework defines it. An unknown one becomes
     * a local float attr named android_ plus the bare name. Text between attrs is kept.
     */
    static String fixStyleable(String body, Set<String> frameworkAttrs) {
        Set<String> seen = new HashSet<>();
        Matcher m = ATTR.matcher(body);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1);
            String whole = m.group(0);
            if (!seen.add(name)) {
                m.appendReplacement(sb, "");
                continue;
            }
            if (name.startsWith("android:")) {
                // 8 is the length of "android:".
                String bare = name.substring(8);
                if (frameworkAttrs.contains(bare)) {
                    whole = whole.replaceAll("\\s+format=\"[^\"]*\"", "");
                } else {
                    // an attr the framework lacks becomes a local one, so R keeps its styleable field
                    whole = "<attr name=\"android_" + bare + "\" format=\"float\"/>";
                }
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(whole));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String dropUnknownItems(String text, Set<String> frameworkAttrs) {
        // Items naming a known framework attr are kept as matched; the others are removed, whether
        // self-closed or with a body up to the first </item>. Items without the android: prefix do
        // not match and stay.
        Matcher m = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL).matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group(0)) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String dropUnknownAttributes(String text, Set<String> frameworkAttrs) {
        // The match includes the leading whitespace, so removing an attribute leaves no gap
        // behind.
        Matcher m = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group(0)) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String read(Path f) throws IOException {
        return Files.readString(f, StandardCharsets.UTF_8);
    }

    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts every child before its parent, so each folder is already
            // empty when it is deleted.
            for (Path x : s.sorted((a, b) -> b.compareTo(a)).toList()) Files.delete(x);
        }
    }
}
