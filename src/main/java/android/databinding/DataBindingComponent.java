package android.databinding;

/**
 * The app's binding component (generated part of data binding): the app's layouts bind through
 * static adapters only, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}
