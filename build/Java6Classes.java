import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

/**
 * Marks the Java 7 class files unpacked from the AARs as Java 6 (major version 50), so that the JVM
 * checks them with its type-inferring verifier: some SDK jars (Umeng, WeChat) were shrunk by a tool
 * that drops the stack map frames Java 7 classes must carry, which Android's dex never needs.
 * javac 7 emits no invokedynamic, so such classes hold nothing that version 50 lacks.
 * Usage: java build/Java6Classes.java classes-dir...
 */
public class Java6Classes {
    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(Path.of(dir))) {
                files = s.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path f : files) {
                try (RandomAccessFile raf = new RandomAccessFile(f.toFile(), "rw")) {
                    if (raf.length() < 8 || raf.readInt() != 0xCAFEBABE) continue;
                    raf.seek(6);
                    if (raf.readUnsignedShort() == 51) {
                        raf.seek(6);
                        raf.writeShort(50);
                    }
                }
            }
        }
    }
}
