// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api.player;

public interface IPlayerInterface {
    void cleanup();
}
