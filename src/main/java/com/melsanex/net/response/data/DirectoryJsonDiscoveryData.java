/*
 * Adds nothing to JsonDiscoveryData and only forwards name, env and listener to the superclass
 * constructor.
 */
package com.melsanex.net.response.data;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.NetworkService;

public class DirectoryJsonDiscoveryData
        extends JsonDiscoveryData {

    public DirectoryJsonDiscoveryData(String name, String env, NetworkService.UpdateListener listener) throws EPOCException {
        super(name, env, listener);
    }
}
