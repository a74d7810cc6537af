/*
 * Stand-in for java.rmi.activation.ActivationDesc (removed in Java 17): what the activation
 * system needs to create an object: group, class name, code location and init data.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.rmi.MarshalledObject;

public final class ActivationDesc implements Serializable {
    private final String className;
    private final String location;
    private final MarshalledObject<?> data;

    public ActivationDesc(ActivationGroupID groupID, String className, String location,
                          MarshalledObject<?> data) {
        this.className = className;
        this.location = location;
        this.data = data;
    }

    public String getClassName() { return className; }
    public String getLocation() { return location; }
    public MarshalledObject<?> getData() { return data; }
}
