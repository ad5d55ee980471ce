/*
 * Finds a connection for the call and passes an Exchange bound to it down the rest of the chain.
 * The call must still expect exchanges and have no body or socket stream open. The connection then
 * selects an HTTP/2 or HTTP/1 codec.
 */
package net.jalvovia.internal

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.ExchangeCodec
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.internal.http1.Http1ExchangeCodec
import okhttp3.internal.http2.Http2ExchangeCodec

/** Opens a connection to the target server and proceeds to the next interceptor. */
object ConnectInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val realChain = chain as RealInterceptorChain
		val call = realChain.call
		// Both checks run under the call's lock, so the flags are read as one consistent snapshot.
		synchronized(call) {
			check(call.expectMoreExchanges) { "released" }
			check(!(call.responseBodyOpen || call.requestBodyOpen || call.socketSinkOpen || call.socketSourceOpen))
		}
		val exchangeFinder: ExchangeFinder = call.exchangeFinder!!
		val realCall = exchangeFinder.find()
		val client = call.client
		val readTimeout = realChain.readTimeoutMillis
		val stream=realCall.stream
		val http2Connection=realCall.http2Connection
		// An HTTP/2 session on the connection selects the HTTP/2 codec. Otherwise the chain's read
		// and write timeouts are first set on the socket and buffered streams.
		val exchangeCodec: ExchangeCodec = if (http2Connection!=null) Http2ExchangeCodec(client, realCall, realChain, http2Connection) else{
			realCall.socket.setSoTimeout(readTimeout);
			stream.getBufferedSource().timeout().timeout(readTimeout.toLong(), TimeUnit.MILLISECONDS);
			stream.getBufferedSink().timeout().timeout(realChain.writeTimeoutMillis.toLong(), TimeUnit.MILLISECONDS);
			Http1ExchangeCodec(client, realCall, stream)
		}
		val exchange = Exchange(
			call,
			call.eventListener,
			exchangeFinder,
			exchangeCodec)
		call.exchange=exchange;
		call.interceptorScopedExchange=exchange;
		synchronized(call) {
			call.requestBodyOpen=true
			call.responseBodyOpen=true
		}
		// Cancellation is checked only after the exchange is attached, so a canceled call throws
		// IOException instead of proceeding.
		if (call.canceled) throw IOException("Canceled");
		return realChain.copy(exchange = exchange).proceed(realChain.request);
	}
}
