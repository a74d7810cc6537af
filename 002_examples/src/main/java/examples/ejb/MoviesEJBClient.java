/*
 * Command-line client that drives a remote movies session bean through a fixed sequence of calls.
 * main sets up a JNDI context whose reads never time out, looks up the session bean home, narrows
 * it and creates a remote reference. It then reads a user and a sale, deletes the user, adds a
 * user with the same user_id, reads a movie, creates a new movie, and finally updates the user
 * read at the start. Each value object returned is printed with dump(), and any exception stops
 * the remaining steps.
 */
package examples.ejb;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import lib.db.GeneralVO;

public class MoviesEJBClient {

   InitialContext context;

   public MoviesEJBClient(){ 
   }
   
   public static void main(String args[]){
      try{
         Hashtable env= new Hashtable();

         env.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
         env.put(Context.PROVIDER_URL, "jnp://localhost:1099");  // default port assumed.
         env.put(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
         // Tell the JNDI org.jnp.interfaces.NamingContextFactory client not
         // to time out reading a result.
         env.put("jnp.socketFactory", "org.jnp.interfaces.TimedSocketFactory");
         env.put("jnp.timeout","0");

         // Tell the stub not to time out reading a result.
         env.put("jnp.sotimeout","0");
         
         InitialContext initialContext = new InitialContext(env);

         // Check with the JNDI service for a pointer to the session bean home.
         Object ref = initialContext.lookup("ejb/MoviesSB");
         
         // lookup throws NamingException for a name that is not bound, so this check only catches
         // a name bound to null.
         if (ref == null){
            System.out.println("Null reference returned by naming service.");
            return;
         }
         
         // narrow is used instead of a plain cast because the reference may be an RMI-IIOP stub
         // that is only assignable to the home interface after narrowing.
         MoviesSBHome sbHome = (MoviesSBHome)PortableRemoteObject.narrow(ref,MoviesSBHome.class);
   
         System.out.println("Creating our remote reference.");
         MoviesSBRemote msRemote= sbHome.create();
         System.out.println("Retrieving a user record.");
   
         // A null result is only printed, so the sale, delete and create steps still run.
         GeneralVO vo = msRemote.getUser(new Integer(401)); 
         
         if (vo == null)
             System.out.println("getUser returned a null ref.");
         else{
              System.out.println("User contents: ");
              vo.dump();
             }

            GeneralVO saleVO = msRemote.getSale(new Integer(8667)); 
         
            if (saleVO == null)
                System.out.println("getSale returned a null ref.");
            else{
              System.out.println("Sale contents: ");
              saleVO.dump();
             }

          // Runs before createUser, which adds a user under the same user_id, 401.
          msRemote.deleteUser(new Integer(401));

          GeneralVO userVO = new GeneralVO();
          userVO.setObject("first_name"      ,"Fred");
          userVO.setObject("last_name"       ,"Ferret");
          userVO.setObject("address1"        ,"The tree out back");
          userVO.setObject("address2"        ,"");
          userVO.setObject("city"            ,"ForestLand");
          userVO.setObject("user_id"         ,"401");
          userVO.setObject("state_province"  ,"FL");
          userVO.setObject("country"         ,"USA");
          userVO.setObject("email"           ,"user@sample.example");

          System.out.println("Adding a user.");
          msRemote.createUser(userVO);
   
          System.out.println("Retrieving a movie.");
          GeneralVO movieVO = msRemote.getMovie(new Integer(903));

          if( movieVO == null)
                 System.out.println("Movie not found.");
              else{
                 System.out.println("movie content: ");
                 movieVO.dump();
              }

           movieVO = new GeneralVO();
           // movie_id is stored as an Integer while the other fields are strings, and
           // MoviesEB.ejbCreate reads this key with an Integer cast.
           movieVO.setObject("movie_id"        ,new Integer("10923"));
           movieVO.setObject("movie_name"      ,"Sushi Served Hot"); 
           movieVO.setObject("release_date"    ,"2002-12-15");
           movieVO.setObject("movie_desc"      ,"A clever, plodding, dismal romp");
           movieVO.setObject("special_promotion","1");
           movieVO.setObject("update_date"     ,"2002-12-12");
           movieVO.setObject("category"        ,"Thriller");
           msRemote.createMovie(movieVO);
   
           // vo still holds user 401 as read before the delete. updateUser writes to the user
           // that vo's user_id names, the one the createUser call above re-created.
           if (vo != null){                         
             vo.setObject("first_name","Freddy");  
             vo.setObject("city","Big Town");
             vo.setObject("state_province","TX");

             msRemote.updateUser(vo);
           }
          
         }catch(NamingException namingEx){
                System.out.println("NamingException in MoviesEJB main: "+namingEx.getMessage());
          }catch(Exception Ex){
                System.out.println("Exception in MoviesEJB main: "+Ex.getMessage());
                Ex.printStackTrace();
          }
     }
}
