/*
 * Streams a buffered byte source as a response body. The File constructor opens the file, takes
 * its media type from the file name and takes its length from the file size.
 */
package source

import okhttp3.MediaType
import http.ResponseBody
import mime.MimeTypes
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.source

import java.io.Closeable
import java.io.File
import java.io.FileInputStream

class FileSource(
    val source: BufferedSource,
    override val contentType: MediaType?,
    val fileName: String,
    length: Long
) : ResponseBody(), Closeable {

    // A zero length is reported as unknown (-1).
    override val length: Long = if (length != 0L) length else -1L

    constructor(file: File) : this(
        source = FileInputStream(file).source().buffer(),
        contentType = MimeTypes.getMimeType(file.name),
        fileName = file.name,
        length = file.length()
    )

    override fun close() {
        source.close()
    }

    override fun writeTo(sink: BufferedSink) {
        // Drains the source, so a later call writes no further bytes.
        sink.writeAll(source)
    }
}
