// Stand-in for the protector's application base class: a plain Application.
package lua;

import android.app.Application;

public class BaseApplication extends Application {
}
