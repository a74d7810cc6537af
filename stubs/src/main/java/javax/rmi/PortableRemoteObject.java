/*
 * Stand-in for javax.rmi.PortableRemoteObject, removed from the JDK with CORBA.
 * Only narrow() is called, and the RMI stubs here are plain Java proxies, so it is a checked cast.
 */
package javax.rmi;

public class PortableRemoteObject {
    public static Object narrow(Object narrowFrom, Class narrowTo) throws ClassCastException {
        if (narrowFrom == null || narrowTo.isInstance(narrowFrom)) {
            return narrowFrom;
        }
        throw new ClassCastException(narrowFrom.getClass().getName() + " is not a " + narrowTo.getName());
    }
}
