package app.trace;

import com.veldavan.face.log.RecordService;

import java.util.Map;

/** Marks a step of the face flow (by its id) in the session's record. */
public final class TraceLogger {

    public static void log(int step, Map<String, String> extra) {
        RecordService.getInstance().recordEvent(1, "trace", "step", String.valueOf(step),
                "extra", extra != null ? extra.toString() : "");
    }
}
