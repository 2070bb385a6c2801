// Stand-in for the data binding runtime (not served on Maven Central): maps a layout to its generated binding.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The layout id whose root carries the given tag, or 0. */
    public abstract int getLayoutId(String tag);
}
