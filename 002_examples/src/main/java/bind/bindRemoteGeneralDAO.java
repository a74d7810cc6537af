/*
 * Creates one RemoteGeneralDAO and registers it in the RMI registry as remote_general_dao,
 * replacing any earlier binding under that name.
 */
package bind;

import java.rmi.Naming;

import lib.db.RemoteGeneralDAO;

public class bindRemoteGeneralDAO {
  public static void main(String[] args) {
    try {
      RemoteGeneralDAO rgdo = new RemoteGeneralDAO();
      System.out.println("Binding RemoteGeneralDAO ... ");
      Naming.rebind("remote_general_dao",rgdo);
    }
    catch(Exception e) {
      System.out.println("Exception in main: " + e.getMessage());
    }
  }
}
