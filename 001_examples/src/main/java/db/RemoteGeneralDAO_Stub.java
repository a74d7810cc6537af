/*
 * Client-side RMI proxy for the RemoteDAO interface: each of the four calls is forwarded through
 * the inherited RemoteRef to a remote object. A static initializer picks one of two call protocols
 * once, for all instances. One is the reflective RemoteRef.invoke, which takes a Method and an
 * argument array. The other is the older RemoteCall sequence: newCall, write the arguments to an
 * output stream, invoke, then done. Each method then sorts failures so that only declared
 * exceptions and runtime exceptions escape unchanged.
 */
package db;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.sql.SQLException;

public final class RemoteGeneralDAO_Stub extends RemoteStub implements RemoteDAO, Remote {
    /**
     * Operation descriptors for the older protocol; a method's position here is the index it
     * passes to newCall (applyUpdates 0 through getGeneralAggregateVO 3), so reordering entries
     * would route calls to the wrong method.
     */
    private static final Operation[] operations = {
	new Operation("void applyUpdates(db.GeneralAggregateVO)"),
	new Operation("void deleteRow(int)"),
	new Operation("void executeQuery(java.lang.String)"),
	new Operation("db.GeneralAggregateVO getGeneralAggregateVO()")
    };
    /**
     * Sent with every newCall on the older protocol, alongside the operation index.
     */
    private static final long interfaceHash = 8271920948973943444L;
    private static final long serialVersionUID = 2;
    /**
     * Set by the static initializer and read by every method to choose the protocol; it ends up
     * true only when the invoke probe and all four method lookups succeed.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles of RemoteDAO, resolved once in the static initializer and handed to the
     * reflective invoke.
     */
    private static java.lang.reflect.Method $method_applyUpdates_0;
    private static java.lang.reflect.Method $method_deleteRow_1;
    private static java.lang.reflect.Method $method_executeQuery_2;
    private static java.lang.reflect.Method $method_getGeneralAggregateVO_3;
    /**
     * Class objects cached lazily by the ternaries below: each is loaded through classForName on
     * first use and reused afterwards, so db.RemoteDAO is loaded once despite four lookups.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class remoteDAOClass;
    static Class generalAggregateVOClass;
    static Class stringClass;
    static {
	// A NoSuchMethodException from the probe or from any later getMethod lands in the catch, which
	// clears useNewInvoke even after it has been set to true.
	try {
	    // Probe for the reflective RemoteRef.invoke; fall back to the old call protocol if absent.
	    (remoteRefClass == null
	     ? (remoteRefClass
		= classForName("java.rmi.server.RemoteRef"))
	     : remoteRefClass)
		.getMethod("invoke",
			   new Class[] { (remoteClass == null
					  ? (remoteClass
					     = classForName("java.rmi.Remote"))
					  : remoteClass),
					 (methodClass == null
					  ? (methodClass
					     = classForName("java.lang.reflect.Method"))
					  : methodClass),
					 (objectArrayClass == null
					  ? (objectArrayClass
					     = classForName("[Ljava.lang.Object;"))
					  : objectArrayClass),
					 Long.TYPE });
	    useNewInvoke = true;
	    $method_applyUpdates_0
		= (remoteDAOClass == null
		   ? (remoteDAOClass
		      = classForName("db.RemoteDAO"))
		   : remoteDAOClass)
	       .getMethod("applyUpdates",
			  generalAggregateVOClass == null
			  ? (generalAggregateVOClass
			     = classForName("db.GeneralAggregateVO"))
			  : generalAggregateVOClass);
	    $method_deleteRow_1
		= (remoteDAOClass == null
		   ? (remoteDAOClass
		      = classForName("db.RemoteDAO"))
		   : remoteDAOClass)
	       .getMethod("deleteRow", Integer.TYPE);
	    $method_executeQuery_2
		= (remoteDAOClass == null
		   ? (remoteDAOClass
		      = classForName("db.RemoteDAO"))
		   : remoteDAOClass)
	       .getMethod("executeQuery",
			  stringClass == null
			  ? (stringClass = classForName("java.lang.String"))
			  : stringClass);
	    // The empty Class array matches the no-argument getGeneralAggregateVO.
	    $method_getGeneralAggregateVO_3
		= (remoteDAOClass == null
		   ? (remoteDAOClass
		      = classForName("db.RemoteDAO"))
		   : remoteDAOClass)
	       .getMethod("getGeneralAggregateVO", new Class[0]);
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    public RemoteGeneralDAO_Stub() {
	super();
    }
    /**
     * Builds a stub bound to the given remote reference; every call goes through that ref.
     */
    public RemoteGeneralDAO_Stub(RemoteRef ref) {
	super(ref);
    }
    public void applyUpdates(GeneralAggregateVO gvo)
	throws RemoteException, SQLException {
	try {
	    // On the reflective path the argument travels in an Object array together with a
	    // per-method long constant; on the older path it is written to the call's stream instead.
	    if (useNewInvoke) {
		ref.invoke(this, $method_applyUpdates_0, new Object[] { gvo },
			   -3915082611298533850L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0,
					      interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(gvo);
		} catch (IOException exception) {
		    // Stream failures while writing arguments become a MarshalException, which is a
		    // RemoteException and so passes through the catch below unchanged.
		    throw new MarshalException("error marshalling arguments",
					       exception);
		}
		ref.invoke(call);
		// done releases the call after invoke returns; nothing is read back because the method is
		// void.
		ref.done(call);
	    }
	} catch (RuntimeException exception) {
	    throw exception;
	} catch (RemoteException exception) {
	    throw exception;
	} catch (SQLException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError; as an Error
     * it escapes the static initializer's NoSuchMethodException catch and makes class
     * initialization fail.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    public void deleteRow(int deleteRow)
	throws RemoteException, SQLException {
	try {
	    if (useNewInvoke) {
		// The int is boxed for the Object argument array here, while the older path writes it as a
		// primitive with writeInt.
		ref.invoke(this, $method_deleteRow_1,
			   new Object[] { new Integer(deleteRow) },
			   -4911429339363846097L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1,
					      interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeInt(deleteRow);
		} catch (IOException exception) {
		    throw new MarshalException("error marshalling arguments",
					       exception);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException exception) {
	    throw exception;
	} catch (RemoteException exception) {
	    throw exception;
	} catch (SQLException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    public void executeQuery(String query)
	throws RemoteException, SQLException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_executeQuery_2,
			   new Object[] { query }, 6424836646644365180L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2,
					      interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(query);
		} catch (IOException exception) {
		    throw new MarshalException("error marshalling arguments",
					       exception);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException exception) {
	    throw exception;
	} catch (RemoteException exception) {
	    throw exception;
	} catch (SQLException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    /**
     * Takes no arguments, so the reflective call passes null for them and the older path writes
     * nothing before invoke; the result is then read back from the call's input stream.
     */
    public GeneralAggregateVO getGeneralAggregateVO()
	throws RemoteException {
	try {
	    if (useNewInvoke) {
		Object object
		    = ref.invoke(this, $method_getGeneralAggregateVO_3, null,
				 6349297779480037567L);
		return (GeneralAggregateVO) object;
	    }
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    ref.invoke(call);
	    GeneralAggregateVO result;
	    try {
		ObjectInput in = call.getInputStream();
		result = (GeneralAggregateVO) in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return",
					     e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally so the call is released even when reading or casting the result
		// fails.
		ref.done(call);
	    }
	    return result;
	} catch (RuntimeException exception) {
	    throw exception;
	} catch (RemoteException exception) {
	    throw exception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
}
