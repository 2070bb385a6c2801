/*
 * A manifest view with nothing behind it: it has no source, reports zero for duration, time scale,
 * start and DVR window, is never live, and ignores refresh and close.
 */
package com.obmelia.drmagent.internal.mp4;

import com.obmelia.drmagent.internal.manifest.BaseMediaManifest;
import com.obmelia.drmagent.internal.manifest.ManifestView;

public final class EmptyManifest extends BaseMediaManifest implements ManifestView {

  @Override
  public Object getSource() {
    return null;
  }

  @Override
  public void refresh() {}

  @Override
  protected void onClose() {}

  @Override
  public long getDVRWindowSize() {
    return 0;
  }

  @Override
  public int getTimeScale() {
    return 0;
  }

  @Override
  public long getDuration() {
    return 0;
  }

  @Override
  public long getStartTimestamp() {
    return 0;
  }

  @Override
  public boolean isLive() {
    return false;
  }
}
