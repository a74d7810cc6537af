/*
 * Stand-in for java.rmi.activation.ActivationGroupDesc (removed in Java 17): the properties and
 * command environment of an activation group, as registered with the activation system.
 */
package java.rmi.activation;

import java.io.Serializable;
import java.util.Properties;

public final class ActivationGroupDesc implements Serializable {
    private final Properties overrides;
    private final CommandEnvironment cmd;

    public ActivationGroupDesc(Properties overrides, CommandEnvironment cmd) {
        this.overrides = overrides;
        this.cmd = cmd;
    }

    public static class CommandEnvironment implements Serializable {
    }
}
