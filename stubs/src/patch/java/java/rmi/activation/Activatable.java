/*
 * Stand-in for java.rmi.activation.Activatable (removed in Java 17): register() registers a
 * description with the activation system and returns the object's stub; the constructor exports
 * the object once the activation system creates it.
 */
package java.rmi.activation;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;

public abstract class Activatable extends RemoteServer {
    protected Activatable(ActivationID id, int port) throws RemoteException {
        UnicastRemoteObject.exportObject(this, port);
    }

    public static Remote register(ActivationDesc desc) throws RemoteException {
        return ActivationGroup.getSystem().registerObject(desc).stub;
    }
}
