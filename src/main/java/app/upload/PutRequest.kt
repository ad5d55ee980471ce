/*
 * Uploads a byte array with one HTTP PUT and reports either the response status code or a captured
 * stack trace. put copies its arguments into an HttpTask.Input and hands HttpTask.execute an
 * Action, which builds a fresh OkHttp client and request for that input. Any exception along the
 * way is caught, and its stack trace text becomes output.error instead of propagating.
 */
package app.upload

import app.capture.CaptureTask
import com.veldavan.face.log.RecordService
import mc.e0_2
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.checkOffsetAndCount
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
            // Every argument is copied as given, nulls included. The address the action uses comes
            // from c.url, which put does not set.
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
            return HttpTask.execute(input, object : HttpTask.Action {
                override fun execute(c: HttpTask.Input): HttpTask.Output {
                    val output = HttpTask.Output()
                    val sb = StringBuilder()
                    try {
                        val url = c.url
                        // Building a java.net.URL first makes a malformed address fail here,
                        // inside the try, so it ends up in output.error.
                        val url_ = URL(url)
                        var okHttpClient: OkHttpClient?
                        run {
                            val builder = OkHttpClient.Builder()
                            val token = c.token
                            val captureTask = CaptureTask()
                            // The CaptureTask is named with the upload token, and B is set to null
                            // only when this new task differs from the one already held in l.
                            captureTask.name = token
                            if (captureTask != builder.l) {
                                builder.B = null
                            }
                            builder.l = captureTask
                            val unit = TimeUnit.SECONDS
                            builder.a(15L, unit)
                            builder.b(15L, unit)
                            builder.c(15L, unit)
                            okHttpClient = OkHttpClient(builder)
                        }
                        val request: Request?
                        run {
                            val builder_ = Request.Builder()
                            val urlBuilder = HttpUrl.Builder()
                            urlBuilder.parse(null, url_.toString())
                            builder_.url = urlBuilder.build()
                            val body = c.content
                            val length = body.size
                            checkOffsetAndCount(body.size, 0, length)
                            // An unparseable or null content type yields a null media type rather
                            // than an exception. e0_2 receives the whole byte array and its full
                            // length.
                            builder_.method("PUT", e0_2(c.contentType?.toMediaTypeOrNull(), length, body))
                            request = Request(builder_)
                        }
                        // use closes the response even though only its status code is read. The
                        // code is returned whether it signals success or failure.
                        output.result = okHttpClient!!.newCall(request).execute().use { it.code }
                    } catch (e: Exception) {
                        sb.append(RecordService.getStackTraceString(e))
                    }
                    // error is always assigned, and it holds no text when the PUT completed
                    // without an exception.
                    output.error = sb.toString()
                    return output
                }
            }, true)
        }
    }
}
