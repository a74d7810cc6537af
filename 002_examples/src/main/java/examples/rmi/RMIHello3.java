package examples.rmi;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationID;

/** The hello server that ActivationSetup registers; the activation system creates it on demand. */
public class RMIHello3 extends Activatable implements Hello {

  public RMIHello3(ActivationID id, MarshalledObject data) throws RemoteException {
    super(id, 0);
  }

  public String helloThere(String name) throws RemoteException {
    return "Hello there, " + name + ".";
  }

}
