// Stand-in for the Sunmi customer-display SDK's packet: what is sent to which display app. DSKernel fills in
// filePath (a file sent) and taskId (the file a command refers to).
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

public class DataPacket {
    public final String recPackageName;
    public final String json;
    public final ISendCallback callback;
    public String filePath;
    public long taskId;

    public DataPacket(String recPackageName, String json, ISendCallback callback) {
        this.recPackageName = recPackageName;
        this.json = json;
        this.callback = callback;
    }
}
