/*
 * Holds a stream with its source and sink as untyped fields, exposing them through the g0_2
 * accessors and forwarding cancel to the stream.
 */
package net.jalvovia.internal

import util.g0_2
import image.load.FileEncoder
import image.load.Options
import java.io.IOException
import okio.BufferedSink
import okio.BufferedSource
import okio.RealBufferedSink
import okio.RealBufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.internal.f

class StreamWrapper : g0_2 {

	@JvmField
	val stream: Any
	@JvmField
	val source: Any
	@JvmField
	val sink: Any

	constructor(stream: FileEncoder, source: Any, sink: Options) {
		this.stream = stream
		this.source = source
		this.sink = sink
	}

	/**
	 * Wraps the c and d of the given f in Okio buffers, matching the casts that the accessors and
	 * cancel perform.
	 */
	constructor(streamAllocation: f) {
		this.stream = streamAllocation
		this.source = streamAllocation.c.buffer()
		this.sink = streamAllocation.d.buffer()
	}

	fun getBufferedSource(): BufferedSource = source as RealBufferedSource

	fun getBufferedSink(): BufferedSink = sink as RealBufferedSink

	override fun getSource(): Source = source as RealBufferedSource

	override fun a(): Sink = sink as RealBufferedSink

	@Throws(IOException::class)
	override fun cancel() {
		(stream as f).cancel()
	}
}
