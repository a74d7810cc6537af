/*
 * Stand-in for java.rmi.activation.ActivationSystem (removed in Java 17 with rmid): the remote
 * interface of the activation daemon (rmid.ActivationDaemon), found in a registry on port 1098.
 */
package java.rmi.activation;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ActivationSystem extends Remote {
    int SYSTEM_PORT = 1098;

    ActivationGroupID registerGroup(ActivationGroupDesc desc) throws RemoteException;

    ActivationID registerObject(ActivationDesc desc) throws RemoteException;
}
