/*
 * Holds one media job's items, source, listener and content resolver in final fields; the
 * constructor stores the caller's raw ArrayList itself, so both share it.
 */
package app.media;

import android.content.ContentResolver;

import java.util.ArrayList;

import app.stream.StreamListener;

public final class MediaJob {
  public final ArrayList items;
  public final MediaSource source;
  public final StreamListener listener;
  public final ContentResolver resolver;

  public MediaJob(
      ArrayList items, MediaSource source, StreamListener listener, ContentResolver resolver) {
    this.items = items;
    this.source = source;
    this.listener = listener;
    this.resolver = resolver;
  }
}
