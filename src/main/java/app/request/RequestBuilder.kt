/*
 * Builds an OkHttp call from a request object by reflection, and also acts as an adapter for
 * several unrelated callbacks, each casting target to the type it needs. In toRequest, the
 * handler's fields are gathered once per class and cached. They are scanned for a form-object
 * field to settle the body type, then read one by one into parameters or headers. The URL, cache
 * directive and headers then go onto a Request.Builder, request hooks fill the body and log it, an
 * optional file handler may swap the request, and the client's Call is returned in a
 * RequestResult.
 */
package app.request

import android.text.TextUtils
import app.card.CardListLoader
import app.event.EventCallback
import app.http.HttpConfig
import app.http.HttpLog
import app.http.HttpUtils
import app.http.annotation.Header
import app.http.annotation.Ignore
import app.http.annotation.ParamName
import app.http.body.CustomBodyType
import model.BodyTypes
import app.net.CacheMode
import app.net.RequestResult
import com.cn.tc.client.eetopin.ui.fragment.card.QieziCardFragment
import com.cn.tc.client.eetopin.widget.PasswordView
import com.google.gson.internal.ObjectConstructor
import com.google.gson.JsonIOException
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import okhttp3.CacheControl
import okhttp3.Request
import pay.popup.PayPasswordPopup
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Arrays
import java.util.EnumSet
import java.util.HashMap

/**
 * Every override casts target unchecked, so an instance may only be handed to the callback
 * matching target's runtime type; any other call throws ClassCastException.
 */
class RequestBuilder(val target: Any) : RequestResult.Factory, ObjectConstructor<Any>, EventCallback, CardListLoader.Callback, PasswordView.OnInputListener {
    @Suppress("UNCHECKED_CAST")
    override fun toRequest(): RequestResult {
        val request = target as BaseRequest<*>
        val bodyType = request.pathHandler.bodyType
        val info = HttpParams()
        info.bizParams = HashMap(HttpConfig.getInstance().params)
        val params = HttpHeaders(1)
        // Fields are read from request.handler, not from the request object itself.
        val c1 = request.handler.javaClass
        val cache = HttpUtils.FIELD_CACHE
        // Field lists are cached per handler class. On a miss, the class chain is walked up to,
        // but excluding, Object, and each superclass's fields are inserted at the front so
        // ancestors come first. For B extending A, the list goes [b1], then [a1, b1].
        var fields = cache.get(c1) as List<Field>?
        if (null == fields) {
            val keepFileds = ArrayList<Field>()
            fields = keepFileds
            var cls: Class<*>? = c1
            do {
                keepFileds.addAll(0, Arrays.asList<Field>(*cls!!.declaredFields))
                cls = cls.superclass
            } while (null != cls && Any::class.java != cls)
            cache.put(c1, fields)
        }
        var hasFormObject = false
        // This finds the first field whose type is a form object, or is a List whose first type
        // argument is one, or a Map whose value type argument is one. Indexes below
        // interfaces.size try each interface. The index equal to the size tries the field type
        // itself, and one past it walks that type's superclasses; reaching Object or null moves on
        // to the next field.
        search@ for (field in fields) {
            field.isAccessible = true
            if (HttpUtils.shouldSkip(field)) {
                continue
            }
            var cls: Class<*>? = field.type
            val interfaces = cls!!.interfaces
            var i = 0
            while (true) {
                if (i > interfaces.size) {
                    // Walk up the hierarchy of the field's own type
                    while (!HttpUtils.isFormObject(cls)) {
                        cls = cls!!.superclass
                        if (null == cls || Any::class.java == cls) {
                            continue@search
                        }
                    }
                } else {
                    val interfaze = if (i == interfaces.size) cls else interfaces[i]
                    val notFormObject = if (List::class.java == interfaze) {
                        !HttpUtils.isFormObject(HttpUtils.getGenericType(field, 0))
                    } else {
                        Map::class.java != interfaze || !HttpUtils.isFormObject(HttpUtils.getGenericType(field, 1))
                    }
                    if (notFormObject) {
                        i++
                        continue
                    }
                }
                hasFormObject = true
                break
            }
            // This is reached only after a match, so the scan stops at the first form-object
            // field.
            break
        }

        info.isHasFormObject = hasFormObject

        val hasBusinessParams = (info.bizParams as HashMap<*, *>).isNotEmpty()
        // With global business parameters and a form-object field both present, the body type
        // falls to NONE. A CustomBodyType is always kept as it is.
        val curBodyType = if (hasBusinessParams && info.isHasFormObject && bodyType !is CustomBodyType) BodyTypes.NONE else bodyType
        // map is params' own header map viewed as a HashMap, and it is what the Ignore handling
        // edits and the header loop below reads.
        val map = params.params as HashMap<String, String>

        for (field in fields) {
            field.isAccessible = true
            if (HttpUtils.shouldSkip(field)) {
                continue
            }
            try {
                val obj: Any? = field.get(request.handler)
                val paramName: String
                val key = field.getAnnotation(ParamName::class.java)
                if (key != null) {
                    paramName = key.value
                } else {
                    paramName = field.name
                    // Without a ParamName, synthetic outer-instance fields like this$0 and a
                    // Companion field are never sent.
                    if (paramName.matches("this\\$\\d+".toRegex()) || "Companion" == paramName) {
                        continue
                    }
                }
                // An Ignore field removes any header or parameter already held under its name,
                // even when its own value is null, and adds nothing.
                if (field.isAnnotationPresent(Ignore::class.java)) {
                    if (field.isAnnotationPresent(Header::class.java)) {
                        map.remove(paramName)
                    } else {
                        info.removeParam(paramName)
                    }
                    continue
                }
                if (null == obj) {
                    continue
                }
                if (field.isAnnotationPresent(Header::class.java)) {
                    // A Map-valued header field spreads into one header per entry, skipping
                    // entries with a null key or value. Any other value is sent through toString
                    // under paramName.
                    if (obj is Map<*, *>) {
                        for (key1 in obj.keys) {
                            if (null != key1 && null != obj[key1]) {
                                params.put(key1.toString(), obj[key1].toString())
                            }
                        }
                    } else {
                        params.put(paramName, obj.toString())
                    }
                    continue
                }
                // Every remaining non-null field becomes a parameter, placed according to
                // curBodyType.
                request.fillParam(info, paramName, obj, curBodyType)
            } catch (e: IllegalAccessException) {
                HttpLog.printThrowable(request, e)
            }
        }

        // Host and path are concatenated as they are, with no separator added.
        val url = request.headerHandler.getHost() + request.handler.getPath()
        // The file handler runs before the headers are copied and before the body is built.
        request.fileHandler?.interceptArguments(request, info, params)
        val tag = request.tag
        val headMap = map
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        if (null != tag) {
            // The tag is stored under the Any key, so it must be read back with
            // tag(Any::class.java).
            requestBuilder.tag(Any::class.java, tag)
        }

        if (request.cacheHandler.getCacheMode() == CacheMode.NO_CACHE) {
            val cacheBuilder = CacheControl.Builder()
            cacheBuilder.noCache()
            val cacheControl = cacheBuilder.build().toString()
            // Empty directive text removes any Cache-Control header instead of setting an empty
            // one.
            if (cacheControl.isEmpty()) {
                requestBuilder.removeHeader("Cache-Control")
            } else {
                requestBuilder.header("Cache-Control", cacheControl)
            }
        }
        if (headMap.isNotEmpty()) {
            for (key in headMap.keys) {
                var headName = key
                var headValue = headMap[key]
                try {
                    //这里可能抛出异常
                    requestBuilder.addHeader(headName, headValue!!)
                } catch (ille: IllegalArgumentException) {
                    val handler = HttpUtils.HANDLER
                    // addHeader rejects characters OkHttp disallows in headers, such as non-ASCII.
                    // The fallback URL-encodes each non-empty part as UTF-8 and adds the header
                    // again, so a value "é" is sent as "%C3%A9".
                    if (TextUtils.isEmpty(headName)) {
                        headName = ""
                    } else {
                        try {
                            headName = URLEncoder.encode(headName, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                    if (TextUtils.isEmpty(headValue)) {
                        headValue = ""
                    } else {
                        try {
                            headValue = URLEncoder.encode(headValue, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                    }
                    requestBuilder.addHeader(headName, headValue!!)
                    ille.printStackTrace()
                }
            }
        }
        // The collected Content-Type header is passed to buildRequest together with the body type.
        val contentType = headMap["Content-Type"]
        request.buildRequest(requestBuilder, info, contentType, curBodyType)
        val okRequest = requestBuilder.build()
        request.logRequest(okRequest, info, params, curBodyType)

        val fileHandler = request.fileHandler
        // The file handler gets the last word and may return a different Request. Without one, the
        // built request is used unchanged.
        val finalRequest = if (fileHandler != null) fileHandler.interceptRequest(okRequest) else okRequest

        // Only an unexecuted Call is returned; nothing is sent until the caller executes or
        // enqueues it.
        val call = request.bodyHandler.client().newCall(finalRequest)
        val result = RequestResult()
        result.call = call
        return result
    }

    /**
     * Serves as a Gson object constructor for EnumSet types. target must be a ParameterizedType
     * whose first argument is a Class, or JsonIOException is thrown. The result is an empty
     * EnumSet of that element class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: " + type.toString())
        }
        // The unchecked cast lets noneOf accept the raw class. A non-enum class fails inside
        // EnumSet.noneOf.
        val elementClss = elementType as Class<Nothing>
        return EnumSet.noneOf(elementClss)
    }

    /**
     * The confirm button is enabled only for exactly six characters. A null password throws at !!
     * rather than disabling the button.
     */
    override fun onComplete(password: String?) {
        val holder = target as PayPasswordPopup
        holder.confirmButton.setEnabled(password!!.length == 6)
    }

    /**
     * Both card lists are passed unchanged to the fragment's static invokeGoNextActivity, with
     * target as the fragment.
     */
    override fun onCardsChanged(card: ArrayList<*>, activationcard: ArrayList<*>) {
        QieziCardFragment.invokeGoNextActivity(target as QieziCardFragment, card, activationcard)
    }
}
