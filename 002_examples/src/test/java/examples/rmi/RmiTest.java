package examples.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import lib.Program;

/**
 * J75-J77. The clients set a security manager, so every program runs in its own JVM, from the
 * directory of security.policy. The registries on 1099 are made here (port 1099 must be free:
 * tag rmi1099, run with the application server stopped); the one on 1100 comes from bin/start.d
 * or is made here.
 */
public class RmiTest {

    /** A registry on the port, this JVM's own if none answers there (null then: none to remove). */
    public static Registry ownRegistry(int port) throws Exception {
        return Program.open(port) ? null : LocateRegistry.createRegistry(port);
    }

    public static void remove(Registry registry) throws Exception {
        if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
    }

    /** Removes a name a former run left (the server binds it again). */
    public static void unbind(int port, String name) throws Exception {
        try {
            LocateRegistry.getRegistry(port).unbind(name);
        } catch (NotBoundException e) {
        }
    }

    static void awaitBound(int port, String name) throws Exception {
        for (int i = 0; i < 150; i++) {
            try {
                LocateRegistry.getRegistry(port).lookup(name);
                return;
            } catch (NotBoundException e) {
                Thread.sleep(200);
            }
        }
    }

    @Test
    @Tag("rmi1099")
    void j75HelloThroughTheRegistryOn1099() throws Exception {
        Registry registry = LocateRegistry.createRegistry(1099);
        try (Program server = new Program(Program.RMI, "examples.rmi.bindHello")) {
            awaitBound(1099, "hello");
            assertEquals("Hello there, Dana.", last(Program.run(Program.RMI, "examples.rmi.RMIClient").out()));
        } finally {
            remove(registry);
        }
    }

    @Test
    void j76TwoHellosOnRegistry1100AndPort1101() throws Exception {
        Registry registry = ownRegistry(1100);
        unbind(1100, "RMIHello2");
        try (Program server = new Program(Program.RMI, "examples.rmi.bindRestrictedHello")) {
            awaitBound(1100, "RMIHello2");
            assertTrue(Program.open(1101), "both objects listen on the factory's port");
            assertEquals("Hello there, Fred.", last(Program.run(Program.RMI, "examples.rmi.RMIClient1").out()));
            assertEquals("Hello there, Sammy.", last(Program.run(Program.RMI, "examples.rmi.RMIClient2").out()));
        } finally {
            remove(registry);
        }
    }

    @Test
    @Tag("rmi1099")
    void j77ActivatableHelloIsCreatedOnTheFirstCall() throws Exception {
        Registry registry = LocateRegistry.createRegistry(1099);
        try (Program rmid = new Program(Program.RMI, "rmid.ActivationDaemon")) {
            rmid.await("ready");
            String setup = Program.run(Program.RMI, "examples.rmi.ActivationSetup").out();
            assertFalse(setup.contains("Exception"), setup);
            assertTrue(rmid.await("Registered examples.rmi.RMIHello3").out().contains("Registered examples.rmi.RMIHello3"));
            assertFalse(rmid.out().contains("Activated"), "not created before the first call");
            assertEquals("Hello there, Harry.", last(Program.run(Program.RMI, "examples.rmi.RMIClient3").out()));
            assertTrue(rmid.await("Activated").out().contains("Activated examples.rmi.RMIHello3"));
        } finally {
            remove(registry);
        }
    }

    /** The last line a program printed (the JVM prints security manager warnings first). */
    static String last(String output) {
        String[] lines = output.trim().split("\n");
        return lines[lines.length - 1];
    }
}
