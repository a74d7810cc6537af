/*
 * Stand-in for java.rmi.activation.ActivationID (removed in Java 17): the id the activation
 * system gives a registered object. It carries the stub the system hands out for that object;
 * the first call through the stub makes the system create the object.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.rmi.Remote;

public class ActivationID implements Serializable {
    final Remote stub;

    public ActivationID(Remote stub) {
        this.stub = stub;
    }
}
