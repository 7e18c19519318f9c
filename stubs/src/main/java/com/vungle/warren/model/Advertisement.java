// Stand-in for the Vungle 6 ad SDK (outside code, not served): a cached advertisement, its state and placement.
package com.vungle.warren.model;

public class Advertisement {
    private final int state;
    private final String placementId;

    public Advertisement(int state, String placementId) {
        this.state = state;
        this.placementId = placementId;
    }

    public int getState() {
        return state;
    }

    public String getPlacementId() {
        return placementId;
    }
}
