/*
 * Registers an activatable Hello implementation with the RMI activation system and binds its stub
 * in the registry as "RMIHello3", the name RMIClient3 looks up. It installs a security manager,
 * registers an activation group whose JVM gets the same policy file, and builds a descriptor
 * naming the class and its codebase. It then rebinds the stub that the activation system returns.
 * Any failure is printed and main ends.
 */
package examples.rmi;

import java.rmi.MarshalledObject;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.activation.Activatable;
import java.rmi.activation.ActivationDesc;
import java.rmi.activation.ActivationGroup;
import java.rmi.activation.ActivationGroupDesc;
import java.rmi.activation.ActivationGroupID;
import java.util.Properties;

public class ActivationSetup {
  public static void main(String [] args) {
    try {
      System.setProperty("java.security.policy", "security.policy");
      System.setSecurityManager(new RMISecurityManager());

      Properties properties = new Properties();
      properties.put("java.security.policy", "security.policy");

      ActivationGroupDesc.CommandEnvironment  env = null;
      // A null command environment lets the activation system start the group's JVM with its
      // default command and options.
      ActivationGroupDesc group = new ActivationGroupDesc(properties, env);
      ActivationGroupID id = ActivationGroup.getSystem().registerGroup(group);

      String location = "file:/lin/home/sampleuser/Books/J2EEBook/Code/Project/build/";
      // Null data means the object is activated without initialization data.
      MarshalledObject data = null;

      ActivationDesc desc = new ActivationDesc(id, "examples.rmi.RMIHello3", location, data); 
      Hello hello = (Hello) Activatable.register(desc);

      Naming.rebind("RMIHello3", hello);
    }
    catch(Exception e) {
      System.out.println("Exception caught in main: " + e);
      e.printStackTrace();
    }
  }
}
