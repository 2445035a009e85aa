// Stand-in for the databinding component type, under the name com.ixdevo.shouintong.sytsdk.DataBinderMapperImpl uses.
package androidx.databinding;

public interface a {
}
