// Stand-in for the nlscan (NLS-MT90) scanner settings constants.
package com.nlscan.android.scan;

public class ScanSettings {

    public static class Global {
        public static final int TRIGGER_MODE_MAIN = 0;
        public static final int TRIGGER_MODE_LEFT = 1;
        public static final int TRIGGER_MODE_RIGHT = 2;
        public static final String VALUE_OUT_PUT_MODE_FILLING = "0";
        public static final String VALUE_OUT_PUT_MODE_EMULATE_KEY = "1";
        public static final String VALUE_OUT_PUT_MODE_BROADCAST = "2";
    }
}
