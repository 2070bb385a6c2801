// Stand-in for the modified Volley's PrunePriority (no registry serves that Volley).
package com.android.volley.toolbox;

/** Order in which DiskBasedCache drops entries when it is full: LOW first, HIGH last. */
public enum PrunePriority {
    LOW, MEDIUM, HIGH
}
