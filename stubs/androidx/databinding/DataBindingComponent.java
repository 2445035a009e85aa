// Stand-in for the androidx databinding runtime's DataBindingComponent (not served by Maven Central), the component type
// that com.ixdevo.shouintong.sytsdk.DataBinderMapperImpl's getDataBinder overrides take.
package androidx.databinding;

public interface DataBindingComponent {
}
