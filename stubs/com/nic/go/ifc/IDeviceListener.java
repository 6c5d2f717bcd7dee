// Stand-in for the device-info library's listener (outside code that no registry serves);
// a plain stand-in written from its caller AdRequestManager: receives the device JSON.
package com.nic.go.ifc;

import org.json.JSONObject;

public interface IDeviceListener {
    void onResult(JSONObject object);
}
