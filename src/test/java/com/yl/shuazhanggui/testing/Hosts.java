package com.yl.shuazhanggui.testing;

/**
 * Registers the stand-ins of the outside hosts (terminal services, payment apps, devices) with Robolectric, as
 * Android would find them. Used by the tests and by the start command; never by the app's own code.
 */
public final class Hosts {

    private Hosts() {
    }
}
