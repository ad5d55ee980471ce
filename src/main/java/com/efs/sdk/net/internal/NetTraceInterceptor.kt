/*
 * Records per-request network trace data into records looked up by request id through
 * NetRecordManager. onRequest fills the record with the send time, host, method, optional headers,
 * the request body size and, for small JSON or form POST bodies, the body text. interpretResponse
 * later reads text or JSON response streams fully into memory, decodes gzip when flagged and
 * stores the size and optionally the body. It then returns a fresh stream over the buffered bytes,
 * so the caller can still read the response it passed in.
 */
package com.efs.sdk.net.internal

import android.text.TextUtils
import com.efs.sdk.base.core.util.Log
import com.efs.sdk.net.NetManager
import com.efs.sdk.net.OkHttpInterceptor
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import okio.buffer
import okio.sink

class NetTraceInterceptor : NetInterceptor {

    /**
     * Start timestamps are keyed by request id, the same key used for the trace record.
     */
    private val requestTimes = RequestTimeStore()
    override fun onRequest(requestInfo: OkHttpInterceptor.RequestInfo) {
        Log.d(TAG, "request will be sent")
        try {
            requestTimes.startTimes[requestInfo.id] = System.currentTimeMillis()
            Log.i(TAG, "save request")
            val record = NetRecordManager.getInstance().getOrCreate(requestInfo.id)
            val host = requestInfo.request.url.host
            if (!TextUtils.isEmpty(host)) {
                record.host = host
            }
            record.method = requestInfo.request.method
            // A later header with the same name overwrites an earlier one, and keys keep their
            // original case, so the Content-Type checks below test both spellings.
            var headerMap: MutableMap<String, String> = HashMap()
            var i = 0
            val size = requestInfo.request.headers.size
            while (i < size) {
                headerMap[requestInfo.request.headers.name(i)] =
                    requestInfo.request.headers.value(i)
                ++i
            }
            if (NetManager.getNetConfigManager().netRequestHeaderCollectState) {
                record.requestHeaders = headerMap
            }
            // Stays 0 when the request has no body or when gathering it throws an IOException or
            // OutOfMemoryError.
            var bodySize = 0L
            try {
                val bytes = gatherRequestBodyBytes(requestInfo)
                if (null != bytes) {
                    bodySize = bytes.size.toLong()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            record.requestBodySize = bodySize
            if (NetManager.getNetConfigManager().netRequestBodyCollectState) {
                if (null != record.method && !record.method.equals("get", ignoreCase = true)) {
                    if (null != record.method && record.method.equals("post", ignoreCase = true)) {
                        // Only POST bodies under 10240 bytes with a content type are kept: a
                        // 5000-byte JSON post is stored, a 12000-byte one is not.
                        if (record.requestBodySize < 10 * 1024 && (headerMap.containsKey("Content-Type") || headerMap.containsKey(
                                "content-type"
                            ))
                        ) {
                            var contentType =
                                headerMap["Content-Type"]
                            // The exact "Content-Type" key wins; the lowercase key is used only
                            // when the first is missing or empty.
                            if (TextUtils.isEmpty(contentType)) {
                                contentType =
                                    headerMap["content-type"]
                            }
                            if (contentType != null) {
                                if (contentType.contains("application/json") || contentType.contains(
                                        "application/x-www-form-urlencoded"
                                    )
                                ) {
                                    // The body is written through a new sink a second time rather
                                    // than reusing the bytes gathered above.
                                    val requestBodyBytes = gatherRequestBodyBytes(
                                        requestInfo
                                    )
                                    record.requestBody = String(requestBodyBytes!!)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Writes the request body through the capturing sink and returns the captured bytes,
    // or null when the request has no body.
    private fun gatherRequestBodyBytes(requestInfo: OkHttpInterceptor.RequestInfo): ByteArray? {
        val request = requestInfo.request
        val body = request.body ?: return null
        // The helper gets the request's Content-Encoding, and the captured bytes are read back
        // from its deflatedOutput afterwards.
        val bodySink = requestInfo.bodyHelper.createBodySink(request.headers["Content-Encoding"])
        val bufferedSink = bodySink.sink().buffer()
        try {
            body.writeTo(bufferedSink)
        } finally {
            // Closing flushes the buffered sink, so every written byte reaches deflatedOutput
            // before it is read below.
            bufferedSink.close()
        }
        val deflatedOutput = requestInfo.bodyHelper.deflatedOutput
            ?: throw IllegalStateException("No body found; has createBodySink been called?")
        return deflatedOutput.toByteArray()
    }

    override fun interpretResponse(
        requestId: String,
        responseContentType: String?,
        contentEncoding: String?,
        inputStream: InputStream
    ): InputStream {
        Log.d(TAG, "interpret response stream")
        Log.i(TAG, "save interpret response stream")
        val record = NetRecordManager.getInstance().getOrCreate(requestId)
        record.contentType = responseContentType
        // Only content types containing "text" or "json" are buffered; any other response goes
        // back untouched with a recorded size of 0.
        if (responseContentType != null && (responseContentType.contains("text") || responseContentType.contains(
                "json"
            ))
        ) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var len: Int
            var readComplete = false
            try {
                // The whole stream is copied into memory 1024 bytes at a time until read returns
                // -1.
                while (inputStream.read(buffer)
                        .also { len = it } > -1
                ) {
                    byteArrayOutputStream.write(buffer, 0, len)
                }
                byteArrayOutputStream.flush()
                // From here the original stream is used up, so a later IOException, such as bad
                // gzip data, is only logged and the buffered bytes are still returned; a failure
                // before this point is rethrown.
                readComplete = true
                val s1 = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                val bufferedReader: BufferedReader
                bufferedReader = if ("gzip" == contentEncoding) {
                    BufferedReader(InputStreamReader(GZIPInputStream(s1)))
                } else {
                    BufferedReader(InputStreamReader(s1))
                }
                val stringBuilder = StringBuilder()
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    // readLine drops line terminators and each line gets "\n", so "a\r\nb\r\n" (6
                    // bytes) becomes "a\nb\n" (4 bytes).
                    stringBuilder.append(line + "\n")
                }
                val body = stringBuilder.toString()
                try {
                    // The body is stored only when collection is on, its encoded text is under
                    // 10240 bytes and the type is JSON, form or plain text; any error here is
                    // swallowed.
                    if (NetManager.getNetConfigManager().netResponseBodyCollectState && body.toByteArray().size < 10 * 1024 && (responseContentType.contains(
                            "application/json"
                        ) || responseContentType.contains("application/x-www-form-urlencoded") || responseContentType.contains(
                            "text/plain"
                        ))
                    ) {
                        record.responseBody = body
                    }
                } catch (e: Throwable) {
                }
                // The size is that of the decoded text, not of the bytes received, so a gzip
                // response reports its decompressed length.
                record.responseBodySize = body.toByteArray().size.toLong()
            } catch (e: IOException) {
                Log.e(TAG, "parse and save body, e is $e")
                if (!readComplete) {
                    throw e
                }
            }
            // A read failure is passed on to the caller above; after a decoding failure this
            // still holds every byte that was read.
            val result = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            try {
                byteArrayOutputStream.close()
            } catch (e2: IOException) {
                Log.e(TAG, "save interpret response stream, e is $e2")
            }
            return result
        } else {
            record.responseBodySize = 0
        }
        // Responses that were not buffered are returned as given, with no bytes read from them.
        return inputStream
    }

    companion object {
        private val seq = AtomicInteger()
        private const val TAG = "NetTrace-Interceptor"
        private var instance: NetTraceInterceptor? = null
        @JvmStatic
        fun getInstance(): NetTraceInterceptor {
            // The shared instance is created on the first call and reused after that.
            if (null == instance) {
                instance = NetTraceInterceptor()
            }
            return instance!!
        }
    }
}
