/*
 * Creates one RemoteGeneralDAO and registers it under the name remote_general_dao with
 * Naming.rebind, which replaces any earlier binding; failures are only printed.
 */
package bind;

import db.RemoteGeneralDAO;

import java.rmi.Naming;

public class bindRemoteGeneralDAO{

	public static void main(String args[]){

		RemoteGeneralDAO remoteDAO=null;
	
		try{
	
			remoteDAO=new RemoteGeneralDAO();

			System.out.println("Binding RemoteGeneralDAO ... ");
			Naming.rebind("remote_general_dao",remoteDAO);
			
		}catch(Exception e){
			System.out.println("Exception in main: "+e.getMessage());
		}
	}
}
