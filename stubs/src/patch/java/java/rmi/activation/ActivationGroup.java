/*
 * Stand-in for java.rmi.activation.ActivationGroup (removed in Java 17): only getSystem(), which
 * looks the activation system up in the registry on port 1098, as the real one does.
 */
package java.rmi.activation;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

public abstract class ActivationGroup {
    public static ActivationSystem getSystem() throws RemoteException {
        try {
            return (ActivationSystem) LocateRegistry.getRegistry(ActivationSystem.SYSTEM_PORT)
                .lookup("java.rmi.activation.ActivationSystem");
        } catch (NotBoundException e) {
            throw new RemoteException("no activation system on port " + ActivationSystem.SYSTEM_PORT, e);
        }
    }
}
