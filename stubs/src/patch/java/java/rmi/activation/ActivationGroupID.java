/*
 * Stand-in for java.rmi.activation.ActivationGroupID (removed in Java 17): names a group
 * registered with an activation system.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.rmi.server.UID;

public class ActivationGroupID implements Serializable {
    private final ActivationSystem system;
    private final UID uid = new UID();

    public ActivationGroupID(ActivationSystem system) {
        this.system = system;
    }
}
