// Stand-in for the data binding runtime (not served on Maven Central): the per-app component type, empty as no binding adapter needs an instance.
package androidx.databinding;

public interface DataBindingComponent {
}
