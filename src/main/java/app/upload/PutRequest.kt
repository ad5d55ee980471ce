package app.upload

import app.capture.CaptureTask
import com.veldavan.face.log.RecordService
import mc.a0_2
import mc.c0_2
import mc.e0_2
import mc.w_2
import java.net.URL
import java.util.concurrent.TimeUnit

class PutRequest : HttpTask() {
    companion object {
        @JvmStatic
        public fun put(
            bucket: String?,
            objectKey: String?,
            endpoint: String?,
            accessKeyId: String?,
            accessKeySecret: String?,
            fileName: String?,
            token: String?,
            contentType: String?,
            content: ByteArray?): HttpTask.Result {
            val input = HttpTask.Input()
            input.bucket = bucket
            input.objectKey = objectKey
            input.endpoint = endpoint
            input.accessKeyId = accessKeyId
            input.accessKeySecret = accessKeySecret
            input.fileName = fileName
            input.token = token
            input.contentType = contentType
            input.content = content
            // Failures are not thrown: any exception's stack trace goes to output.error, which is
            // empty on success.
            return HttpTask.execute(input, object : HttpTask.Action {
                override fun execute(c: HttpTask.Input): HttpTask.Output {
                    val output = HttpTask.Output()
                    val sb = StringBuilder()
                    try {
                        val url = c.url
                        // A malformed URL throws here and is reported through output.error.
                        val url_ = URL(url)
                        var okHttpClient: a0_2?
                        run {
                            // A new client is built for every upload.
                            val builder = a0_2.a_2()
                            val token = c.token
                            val captureTask = CaptureTask()
                            captureTask.name = token
                            if (captureTask != builder.l) {
                                builder.B = null
                            }
                            builder.l = captureTask
                            val unit = TimeUnit.SECONDS
                            // All three timeouts are 15 seconds.
                            builder.a(15L, unit)
                            builder.b(15L, unit)
                            builder.c(15L, unit)
                            okHttpClient = a0_2(builder)
                        }
                        val request: c0_2?
                        run {
                            val builder_ = c0_2.a_2()
                            val urlBuilder = w_2.a_2()
                            urlBuilder.d(null, url_.toString())
                            builder_.a = urlBuilder.b()
                            val body = c.content
                            val length = body.size
                            nc.i_2.a(body.size, 0, length)
                            // The PUT body is given the full content length.
                            builder_.c("PUT", e0_2(null, length, body))
                            request = c0_2(builder_)
                        }
                        // okHttpClient is always assigned in the run block above, so the !! cannot
                        // fail.
                        output.result = okHttpClient!!.a(request).d().use { it.d }
                    } catch (e: Exception) {
                        sb.append(RecordService.getStackTraceString(e))
                    }
                    output.error = sb.toString()
                    return output
                }
            }, true)
        }
    }
}
