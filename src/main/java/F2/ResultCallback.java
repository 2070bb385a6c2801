/*
 * Callback interface that receives one non-null string of content.
 */
package F2;

import androidx.annotation.NonNull;

public interface ResultCallback {

    public void onReceive(@NonNull String content);
}
