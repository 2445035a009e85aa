// Stand-in for the Sunmi customer-display SDK's send callback.
package sunmi.ds.callback;

public interface ISendCallback {

    void onSendSuccess(long taskID);

    void onSendFail(int errorId, String errorInfo);

    void onSendProcess(long totle, long sended);
}
