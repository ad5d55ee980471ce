/*
 * Loads the project's compiled classes together with the Android classpath from target/fp/cp.txt,
 * walks target/classes for top-level classes that also have a .java or .kt source, and keeps those
 * that are public, concrete subclasses of one of the three component types. Each is printed as its
 * kind followed by its class name.
 */
import java.io.*;
import java.lang.reflect.Modifier;
import java.net.*;
import java.nio.file.*;
import java.util.*;
/** Lists the compiled, non-abstract public Activity/Service/Receiver classes whose source is in src/main/java. */
public class Components {
    public static void main(String[] a) throws Exception {
        Path root = Paths.get(a[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(root.resolve("target/classes").toUri().toURL());
        // cp.txt holds one line of colon-separated paths, and each path becomes a loader URL after
        // target/classes.
        for (String p : new String(Files.readAllBytes(root.resolve("target/fp/cp.txt"))).trim().split(":")) urls.add(new File(p).toURI().toURL());
        // A null parent leaves only the JDK's own classes outside these URLs, so the Android types
        // must come from the listed jars.
        ClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), null);
        Class<?> act = cl.loadClass("android.app.Activity"), svc = cl.loadClass("android.app.Service"), rcv = cl.loadClass("android.content.BroadcastReceiver");
        Path src = root.resolve("src/main/java"), cls = root.resolve("target/classes");
        TreeMap<String, String> out = new TreeMap<>();
        // A "$" in the file name marks a nested or anonymous class, which is skipped.
        Files.walk(cls).filter(p -> p.toString().endsWith(".class") && !p.getFileName().toString().contains("$")).forEach(p -> {
            String rel = cls.relativize(p).toString().replaceAll("\\.class$", "");
            if (!Files.exists(src.resolve(rel + ".java")) && !Files.exists(src.resolve(rel + ".kt"))) return;
            String name = rel.replace('/', '.');
            try {
                // Passing false loads the class without running its static initializers.
                Class<?> c = Class.forName(name, false, cl);
                int m = c.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isAbstract(m) || c.isInterface()) return;
                // The first match wins, checked in the order activity, service, receiver; any
                // other class gets null and is left out.
                String kind = act.isAssignableFrom(c) ? "activity" : svc.isAssignableFrom(c) ? "service" : rcv.isAssignableFrom(c) ? "receiver" : null;
                if (kind != null) out.put(name, kind);
            } catch (Throwable t) { System.err.println("skip " + name + ": " + t); }
        });
        // TreeMap iterates sorted by class name, so the output order is stable, e.g. "activity
        // com.a.Main".
        out.forEach((k, v) -> System.out.println(v + " " + k));
    }
}
