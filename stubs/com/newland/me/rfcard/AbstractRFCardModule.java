// Stand-in for the Newland ME SDK base of the contactless card modules: sends each command over the device connection.
package com.newland.me.rfcard;

import com.newland.mtypex.DeviceConnection;

import java.util.concurrent.TimeUnit;

public abstract class AbstractRFCardModule {
    private final DeviceConnection connection;

    protected AbstractRFCardModule(DeviceConnection connection) {
        this.connection = connection;
    }

    protected Object execute(Object command) {
        return connection.send(command);
    }

    protected Object execute(Object command, long timeout, TimeUnit unit) {
        return connection.send(command);
    }
}
