package examples.jndi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import lib.db.RemoteGeneralDAO;
import lib.service.DirectoryService;
import lib.service.LoggingService;

import org.apache.log4j.Category;

public class BindRemoteGeneralDAO {

	private static Category logger = LoggingService.getLogger("BindValues");
	private static RemoteGeneralDAO rgdao;
	
	public static void main(String[] args) {

		BindRemoteGeneralDAO binder = new BindRemoteGeneralDAO();

		try 
		{
			DirectoryService directory 		= new DirectoryService();

			/********************************************************************************** 
			 * Create the Attributes object that is associated with each bound remote object
			 **********************************************************************************/
			BasicAttribute oc = new BasicAttribute("objectClass");
			oc.add("extensibleObject");
			oc.add("top");
			// true makes attribute IDs case-insensitive. extensibleObject lets the entry hold
			// attributes no other object class declares.
			BasicAttributes attributes = new BasicAttributes(true);
			attributes.put(oc);
									
			/*
			 * RMI objects
			 */
			DirContext context = 
				(DirContext) directory.getContext("o=rmi, o=general-application-objects, dc=movies, dc=com");				

			// Create objects and bind them
			System.out.println ("Binding Remote Objects ... ");

			// RemoteGeneralDAO
			rgdao = new RemoteGeneralDAO();
			// Exporting on fixed port 1201 returns the stub that gets bound below. The exported
			// object, held in a static field, keeps the RMI runtime listening after main returns.
			Remote remote = UnicastRemoteObject.exportObject(rgdao, 1201);

			// rebind replaces any existing entry under this name instead of failing, so the
			// program can be rerun.
			context.rebind ("cn=RemoteGeneralDAO", remote, attributes);

		} catch (NamingException ne) {
			logger.error ("NamingException caught: " + ne);
		} catch (RemoteException re) {
			logger.error ("RemoteException caught: " + re);
		}catch (Throwable t) {
			// Catches anything else, including runtime errors from the directory service, so main
			// only logs and exits.
			logger.error ("Exception caught: " + t);
		}


	}

	
}
