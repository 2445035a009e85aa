// Stand-in for the nlscan (NLS-MT90) scanner manager: keeps which scan keys are enabled and the output mode.
package com.nlscan.android.scan;

public class ScanManager {

    public static final String ACTION_SEND_SCAN_RESULT = "nlscan.action.SCANNER_RESULT";
    private static final ScanManager instance = new ScanManager();
    public final boolean[] triggerEnabled = {true, true, true};
    public String outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING;

    public static ScanManager getInstance() {
        return instance;
    }

    public void setTriggerEnable(int trigger, boolean enable) {
        triggerEnabled[trigger] = enable;
    }

    public void setOutpuMode(String mode) {
        outputMode = mode;
    }
}
