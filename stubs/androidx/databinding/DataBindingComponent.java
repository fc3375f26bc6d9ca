// Stand-in for androidx.databinding.DataBindingComponent (the interface the data-binding compiler
// generates per app). The app declares no binding adapters, so it carries no members.
package androidx.databinding;

public interface DataBindingComponent {
}
