/*
 * Static helpers that wrap Android platform calls: they register view property names with an
 * inspection PropertyMapper and return the ids it assigns, build an uninitialized-property-map
 * exception, turn off status bar contrast enforcement and create a MediaSession. The methods share
 * no state and can be called in any order, and each returns the platform result unchanged.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

/**
 * Holds only static methods, so callers use it without creating instances.
 */
public abstract class c_2 {

    /**
     * Builds the exception and returns it without throwing it, so the caller decides whether to
     * throw.
     */
    public static InspectionCompanion.UninitializedPropertyMapException
            g() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    /**
     * The attribute id is passed straight to the mapper, and the returned int is the property id
     * to use when reading this property later.
     */
    public static int b(PropertyMapper mapper, int intId) {
        return mapper.mapObject("backgroundTint", intId);
    }

    public static int p(PropertyMapper mapper, int intId) {
        return mapper.mapObject("backgroundTintMode", intId);
    }

    /**
     * The metadata function turns each enum int into its name, so the inspector can show the text
     * type by name.
     */
    public static int c(PropertyMapper mapper, int intId, IntFunction metadata) {
        return mapper.mapIntEnum("autoSizeTextType", intId, metadata);
    }

    public static int A(PropertyMapper mapper, int intId) {
        return mapper.mapInt("autoSizeStepGranularity", intId);
    }

    public static int z(PropertyMapper mapper, int intId) {
        return mapper.mapInt("autoSizeMinTextSize", intId);
    }

    public static int y(PropertyMapper mapper, int intId) {
        return mapper.mapInt("autoSizeMaxTextSize", intId);
    }

    public static int s(PropertyMapper mapper, int intId) {
        return mapper.mapObject("tint", intId);
    }

    public static int t(PropertyMapper mapper, int intId) {
        return mapper.mapObject("tintMode", intId);
    }

    public static int v(PropertyMapper mapper, int intId) {
        return mapper.mapObject("drawableTint", intId);
    }

    public static int x(PropertyMapper mapper, int intId) {
        return mapper.mapObject("drawableTintMode", intId);
    }

    public static int B(PropertyMapper mapper, int intId) {
        return mapper.mapObject("buttonTint", intId);
    }

    public static int C(PropertyMapper mapper, int intId) {
        return mapper.mapObject("buttonTintMode", intId);
    }

    public static int D(PropertyMapper mapper, int intId) {
        return mapper.mapObject("checkMarkTint", intId);
    }

    public static int r(PropertyMapper mapper, int intId) {
        return mapper.mapObject("checkMarkTintMode", intId);
    }

    /**
     * Stops the system from enforcing contrast behind the status bar.
     */
    public static void i(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /**
     * The session info bundle goes to the three-argument MediaSession constructor along with the
     * context and tag.
     */
    public static MediaSession d(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag, sessionInfo);
    }
}
