/*
 * Callback contract for playlist parsing: it reports URLs, tags, segments and nested chunks, lets
 * a listener replace the playlist before and after parsing, and carries index, value and depth
 * settings plus a close signal.
 */
package com.obmelia.drmagent.internal.hls;

import com.obmelia.drmagent.internal.manifest.MediaSegment;

import java.net.URL;

public interface PlaylistListener {
  public HlsPlaylist2 preprocess(HlsPlaylist2 descriptor);

  public void finish();

  public void setDepth(int depth);

  public void onChunk(HlsPlaylist2 chunk);

  public void onSegment(MediaSegment segment);

  public void onTag(String line);

  public void onUrl(URL playlistUrl, int targetDuration);

  public HlsPlaylist2 postprocess(HlsPlaylist2 descriptor);

  public void setValue(int value);

  public void closeWith(String msg);

  public boolean isClosed();

  public void setIndex(int index);
}
