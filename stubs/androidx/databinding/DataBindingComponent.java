// Stands in for the DataBindingComponent interface that the data-binding compiler generates for an app (the
// runtime is not served on Maven Central). This app's binding adapters are all static, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
