// Stand-in for the Newland ROM's build information. The values describe the stand-in device: an SA2 board whose
// scan engine (characters 8-9 of the hardware config, "12") reads codes with both cameras.
package android.newland.os;

public class NlBuild {

    public static class VERSION {
        public static String NL_HARDWARE_ID = "SA2";
        public static String NL_FIRMWARE = "V2.1.00";
        public static String NL_HARDWARE_CONFIG = "0000000012";
    }
}
