/*
 * Stand-in for java.rmi.activation.ActivationGroupDesc (removed in Java 17): the properties and
 * command environment of an activation group, as registered with the activation system.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.util.Properties;

public final class ActivationGroupDesc implements Serializable {

    public ActivationGroupDesc(Properties overrides, CommandEnvironment cmd) {
    }

    public static class CommandEnvironment implements Serializable {
    }
}
