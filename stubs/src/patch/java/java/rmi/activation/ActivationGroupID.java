/*
 * Stand-in for java.rmi.activation.ActivationGroupID (removed in Java 17): names a group
 * registered with an activation system.
 */
package java.rmi.activation;

import java.io.Serializable;

public class ActivationGroupID implements Serializable {

    public ActivationGroupID(ActivationSystem system) {
    }
}
