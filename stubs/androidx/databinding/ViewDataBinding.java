// Stand-in for the androidx databinding runtime's ViewDataBinding (not served by Maven Central).
package androidx.databinding;

public abstract class ViewDataBinding {
}
