/*
 * Gives every PlaylistListener callback a no-op or pass-through default, so subclasses override
 * only the events they need. It keeps index, value and depth fields that the setters overwrite,
 * plus an open flag that closeWith clears and nothing here sets back.
 */
package com.obmelia.drmagent.internal.hls;

import com.obmelia.drmagent.internal.manifest.MediaSegment;

import java.net.URL;

public abstract class AbstractParserListener implements PlaylistListener {
  protected boolean open = true;
  protected int index = 0;
  protected int value = 0;
  protected int depth = 3;

  protected AbstractParserListener() {}

  @Override
  public void finish() {}

  @Override
  public void setDepth(final int depth) {
    this.depth = depth;
  }

  @Override
  public void onChunk(final HlsPlaylist2 chunk) {}

  @Override
  public void onSegment(final MediaSegment segment) {}

  @Override
  public void onTag(final String line) {}

  @Override
  public void onUrl(final URL playlistUrl, final int targetDuration) {}

  @Override
  public HlsPlaylist2 postprocess(final HlsPlaylist2 playlist) {
    return playlist;
  }

  @Override
  public HlsPlaylist2 preprocess(final HlsPlaylist2 playlist) {
    return playlist;
  }

  @Override
  public void setValue(final int value) {
    this.value = value;
  }

  /**
   * The message is ignored; only the closed state is recorded, and isClosed then reports it.
   */
  @Override
  public void closeWith(final String msg) {
    open = false;
  }

  @Override
  public final boolean isClosed() {
    return !open;
  }

  @Override
  public void setIndex(final int index) {
    this.index = index;
  }
}
