/*
 * Pairs a list of resume targets with a playback position in seconds. getTargets never returns
 * null: a null list becomes an empty list, and any other list is wrapped read-only.
 */
package com.welravel.skystore.core.model.vo.server.video;

import com.welravel.skystore.core.model.vo.server.entitlement.ServerEntitlementContentsResume;

import java.util.Collections;
import java.util.List;

public class ServerBingeView {
    private List<ServerEntitlementContentsResume> targets;
    private int positionInSeconds;

    public ServerBingeView() {}

    public ServerBingeView(List<ServerEntitlementContentsResume> targets, int positionInSeconds) {
        this.targets = targets;
        this.positionInSeconds = positionInSeconds;
    }

    public int getPositionInSeconds() {
        return positionInSeconds;
    }

    public List<ServerEntitlementContentsResume> getTargets() {
        // The unmodifiable wrapper is a view, not a copy, so later changes to the list passed to
        // the constructor still show through. A null targets field gives an empty list of size 0.
        return targets == null ? Collections.<ServerEntitlementContentsResume>emptyList() : Collections.unmodifiableList(targets);
    }
}
