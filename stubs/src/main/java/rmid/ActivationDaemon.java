/*
 * Stand-in for rmid, the RMI activation daemon (removed in Java 17). It serves the activation
 * system (java.rmi.activation stand-ins, a patch of module java.rmi) in a registry on port 1098.
 * A registered object is created in this JVM, with its (ActivationID, MarshalledObject)
 * constructor, on the first call through the stub that registerObject hands out.
 */
package rmid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.MarshalledObject;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.activation.ActivationDesc;
import java.rmi.activation.ActivationGroupDesc;
import java.rmi.activation.ActivationGroupID;
import java.rmi.activation.ActivationID;
import java.rmi.activation.ActivationSystem;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIClassLoader;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashSet;
import java.util.Set;

public class ActivationDaemon implements ActivationSystem {

    public static void main(String[] args) throws Exception {
        Registry registry = LocateRegistry.createRegistry(SYSTEM_PORT);
        registry.rebind("java.rmi.activation.ActivationSystem",
            UnicastRemoteObject.exportObject(new ActivationDaemon(), SYSTEM_PORT));
        System.out.println("Activation system ready on port " + SYSTEM_PORT);
    }

    public ActivationGroupID registerGroup(ActivationGroupDesc desc) {
        return new ActivationGroupID(this);
    }

    public ActivationID registerObject(ActivationDesc desc) throws RemoteException {
        try {
            Class<?> type = RMIClassLoader.loadClass(desc.getLocation(), desc.getClassName());
            Set<Class<?>> remotes = new LinkedHashSet<>();
            for (Class<?> c = type; c != null; c = c.getSuperclass())
                for (Class<?> i : c.getInterfaces())
                    if (Remote.class.isAssignableFrom(i)) remotes.add(i);
            Activator activator = new Activator(type, desc.getData());
            Remote proxy = (Remote) Proxy.newProxyInstance(type.getClassLoader(),
                remotes.toArray(new Class<?>[0]), activator);
            activator.id = new ActivationID(UnicastRemoteObject.exportObject(proxy, 0));
            System.out.println("Registered " + desc.getClassName());
            return activator.id;
        } catch (Exception e) {
            throw new RemoteException("cannot register " + desc.getClassName(), e);
        }
    }

    /** Creates the object on the first call, then hands every call on to it. */
    static class Activator implements InvocationHandler {
        final Class<?> type;
        final MarshalledObject<?> data;
        ActivationID id;
        Object object;

        Activator(Class<?> type, MarshalledObject<?> data) {
            this.type = type;
            this.data = data;
        }

        public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                if (object == null) {
                    object = type.getConstructor(ActivationID.class, MarshalledObject.class).newInstance(id, data);
                    System.out.println("Activated " + type.getName());
                }
                return method.invoke(object, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
