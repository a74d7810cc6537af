/*
 * Serves as a session facade over three remote entity homes for users, movies and sales. ejbCreate
 * looks up each home by JNDI name and narrows it, and every business method then calls create or
 * findByPrimaryKey on one of those homes. The remote reference that comes back is stored in a
 * field, so it stays on the bean instance between calls. Create, find, remove and remote failures
 * are printed to standard output instead of being passed to the caller, and the three getters
 * return null when the find or the read fails. The business methods rely on ejbCreate having set
 * the homes first.
 */
package examples.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import lib.db.GeneralVO;

/**
 * Session facade. It keeps the homes found in ejbCreate and the last entity each call touched;
 * updateUser finds the user by the VO's user_id.
 */
public class MoviesSB implements SessionBean{

   EJBHome ejbHome;
   Handle  ejbHandle;
   SessionContext context;
   /**
    * Set once in ejbCreate. It stays null if its JNDI lookup failed.
    */
   UsersEBHome      usersHome;
   UsersEBRemote    users;
   MoviesEBHome     moviesHome;
   MoviesEBRemote   movie;
   SalesEBHome      salesHome;
   SalesEBRemote    sales;
   
   public MoviesSB(){
   }
   
   public void createUser(GeneralVO vo){
      try{
         // The new remote reference replaces users. A CreateException is only printed, so the
         // caller cannot tell a failed create from a successful one.
         users = usersHome.create(vo);
      }catch(RemoteException e){
         System.out.println("Could not access remote server. RemoteException : "+e);
      }catch( CreateException ce ){
         System.out.println("Could not access remote server. CreateException : "+ce);
      }
   }
   
   // make sure that you know what you and the client are both expecting in terms of behavior.
   public void updateUser(GeneralVO vo){
   
      try{
         // The user is the one the VO's user_id names, whichever entity an earlier call touched.
         users = usersHome.findByPrimaryKey(new Integer(vo.get("user_id")));
         // The VO is sent to the entity that was just found. A FinderException here means no user
         // has that user_id, and the method still returns normally.
         users.loadVO(vo);
      }catch(RemoteException e){
         System.out.println("Could not access remote server. RemoteException : "+e);
      }catch(FinderException fe){
         System.out.println("Could not update user. FinderException : "+fe);
      }
   
   }
   
   public void deleteUser(Integer userID){
      try{
         users = usersHome.findByPrimaryKey(userID);
         // Every handler prints and returns, so a missing user and a failed delete look the same
         // to the caller.
         if (users != null)
             users.remove();
      }catch(RemoveException re){
         System.out.println("Could not delete user. RemoveException : "+re);
      }catch(FinderException fe){
         System.out.println("Could not delete user. FinderException : "+fe);
      }catch(RemoteException ex){
         System.out.println("Could not delete user. RemoteException : "+ex);
      }
   }
   
   public void createSale(GeneralVO vo){
   
      try{
           sales = salesHome.create(vo);
      }catch(RemoteException e){
           System.out.println("create Sale operation failed. RemoteException : "+e);
      }catch(CreateException ce){
           System.out.println("Create sale operation failed. CreateException : "+ce);
      }
   
   }
   
   public void createMovie(GeneralVO vo){
      try{
         movie = moviesHome.create(vo);
      }catch(RemoteException e){
         System.out.println("Could not access remote server. RemoteException : "+e);
      }catch( CreateException ce ){
         System.out.println("Could not access remote server. CreateException : "+ce);
      }
   }

   // Build a GeneralVO containing data associated with this userID in the movies database.   
   public GeneralVO getUser(Integer userID){
      //---------------------------------------
      // Will have to call findByPrimary key, then get that entity's vo... 
      GeneralVO vo = null;
   
      try{
         users = usersHome.findByPrimaryKey(userID);
         // The entity is found first and then asked for its VO. If either step throws a caught
         // exception, vo stays null.
         vo = users.getUsersVO();
      }catch(FinderException e){
         System.out.println("FinderException : "+e);
      }catch( RemoteException re){
         System.out.println("FinderException : "+re);
      }finally{
         if (vo != null)
             System.out.println("returning non-null user ref.");
          // Because the return is inside finally, any exception from the try, checked or
          // unchecked, is dropped and the current vo is returned, which is null on failure.
          return vo;
      }
    }// end get user
   
    public GeneralVO getMovie(Integer movieID){
      GeneralVO vo = null;
   
      try{
           movie = moviesHome.findByPrimaryKey(movieID);
           // This works like getUser: vo stays null if the find or the read throws, and the
           // finally return drops any other exception.
           vo  = movie.getGeneralVO();           
      }catch(FinderException e){
           System.out.println("FinderException : "+e);
      }catch( RemoteException re){
           System.out.println("FinderException : "+re);
      }finally{
           return vo;
      }
    } 
   
    public GeneralVO getSale(Integer saleID){
       GeneralVO vo = null;
   
       try{
            sales = salesHome.findByPrimaryKey(saleID);
            // This is the same find-then-read pattern as getMovie, keyed by the sale's order
            // number.
            vo  = sales.getGeneralVO();
       }catch(FinderException e){
            System.out.println("FinderException : "+e);
       }catch( RemoteException re){
            System.out.println("FinderException : "+re);
       }finally{
            return vo;
       }
    }
   
    /**
     * The container calls this after setSessionContext. It resolves the JNDI names UsersEB,
     * MoviesEB and SalesEB in that order and narrows each one for RMI-IIOP. If a lookup fails, the
     * error is printed and the bean is still created, and any home not yet assigned stays null.
     */
    public void ejbCreate() throws CreateException{
   
       try{
          InitialContext  nctx = new InitialContext();
          usersHome   = (UsersEBHome)  PortableRemoteObject.narrow(nctx.lookup("UsersEB"),UsersEBHome.class);
          moviesHome  = (MoviesEBHome) PortableRemoteObject.narrow(nctx.lookup("MoviesEB"),MoviesEBHome.class);
          salesHome   = (SalesEBHome)  PortableRemoteObject.narrow(nctx.lookup("SalesEB"),SalesEBHome.class);
       }catch(NamingException e){
          System.out.println("NamingException in MoviesSB create: "+e);
       }catch(Exception ex){
          System.out.println("Exception in MoviesSB create: "+ex);
       }
   
   }   

    public void setSessionContext(SessionContext ctx){
      context = ctx;
    }
    
    public void remove(){
    }

    public void ejbPostCreate(){
    }

    public void ejbRemove(){}

    public void ejbActivate(){}

    public void ejbPassivate(){}

}
