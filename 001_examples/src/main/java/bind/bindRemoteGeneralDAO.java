package bind;

import db.RemoteGeneralDAO;

import java.rmi.Naming;

public class bindRemoteGeneralDAO{

	public static void main(String args[]){

		RemoteGeneralDAO lookup=null;
	
		try{
	
			lookup=new RemoteGeneralDAO();

			System.out.println("Binding RemoteGeneralDAO ... ");
			// rebind replaces any object already registered under this name instead of failing.
			Naming.rebind("remote_general_dao",lookup);
			
		}catch(Exception e){
			System.out.println("Exception in main: "+e.getMessage());
		}
	}
}
