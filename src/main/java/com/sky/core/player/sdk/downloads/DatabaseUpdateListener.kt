package com.sky.core.player.sdk.downloads

/**
 * Notified when data in a database table changes. [id] identifies the updated entry, if known.
 */
public fun interface DatabaseUpdateListener {
    /**
     * Declared as a fun interface, so a Kotlin lambda can implement it.
     */
    public fun onUpdate(db: String, table: String, id: String?)
}
