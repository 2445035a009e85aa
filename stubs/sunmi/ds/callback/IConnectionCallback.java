// Stand-in for the Sunmi customer-display SDK's connection callback.
package sunmi.ds.callback;

public interface IConnectionCallback {

    enum ConnState { CONNECTED }

    void onDisConnect();

    void onConnected(ConnState state);
}
