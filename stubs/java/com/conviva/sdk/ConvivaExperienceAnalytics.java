// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.sdk;

public interface ConvivaExperienceAnalytics {
    interface ICallback {
        void update();

        void update(String data);
    }
}
