package examples.ejb;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.Handle;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import lib.common.ValueObjectException;
import lib.db.GeneralVO;
import lib.db.MoviesDAO;

/**
 * Bean-managed entity keyed by movie_id; all row access goes through one MoviesDAO on the "movies"
 * table, created once per instance.
 */
public class MoviesEB implements EntityBean {

   EJBHome ejbHome;
   Handle  ejbHandle;
   EntityContext context;
   private GeneralVO  localVO;    // used during the loadVO() calls for transferring data. 
   private MoviesDAO localDAO;
   
   // Create and initialize a new instance of the entity bean.
   public Integer ejbCreate(GeneralVO vo) throws CreateException {
      // The key must be an Integer under "movie_id". A missing or non-Integer value is caught by
      // the Throwable clause, and create fails with a CreateException.
      Integer movieID = null;
   
      try{
         localDAO = new MoviesDAO("movies");
         movieID  = (Integer)vo.getObject("movie_id");
         // This selects the existing row for the key and loads it into vo, rather than building
         // the row from vo.
         String query = "select * from movies where movie_id = " + movieID.toString();
         localDAO.executeQuery(query);
         localDAO.appendRow();
         localDAO.loadVO(vo);
         return movieID;
   
      }catch(SQLException sqle){
         System.out.println("Exception in ejbCreate: "+sqle);
         throw new CreateException("Exception in ejbCreate: "+sqle);
      }catch(ValueObjectException e){
         System.out.println("ValueObjectException in ejbCreate: "+e);
         // After ValueObjectException or any other throwable create fails, so the caller gets
         // no key for a row that loadVO did not finish.
         throw new CreateException("ValueObjectException in ejbCreate: "+e);
      }catch(Throwable t){
         throw new CreateException("Exception in ejbCreate: "+t);
      }
   } 
   
   // Returns the key if a movie with that id exists, otherwise throws ObjectNotFoundException.
   public Integer ejbFindByPrimaryKey(Integer key) throws FinderException{
   
      // Stays null unless the row has a non-null movie_name. A failed query throws FinderException.
      Integer primaryKey = null;
      String query = null;
   
      try{
         // The finder may run before setEntityContext has created the DAO.
         if (localDAO == null)
            localDAO = new MoviesDAO("movies");
   
         System.out.println("Excecuting query ... ");
         query = "select * from movies where movie_id = " + key.toString();
         localDAO.executeQuery(query);
         localDAO.absolute(0);
         System.out.println("have results, checking ... ");
         // a non-null movie name means the row exists.
         if (localDAO.getObject("movie_name") != null){
             primaryKey = key;
         }
      }catch(java.sql.SQLException e){
         System.out.println("SQLException : "+e);
         throw new FinderException("SQLException : "+e);
      }catch(ValueObjectException e){
         System.out.println("ValueObjectException : "+e);
         throw new FinderException("ValueObjectException : "+e);
      }catch(Exception e){
         // An empty result ends here: absolute(0) finds no row.
         System.out.println("Exception in findbyPrimaryKey: "+e.getMessage()+e);
         throw new ObjectNotFoundException("No movie with movie_id "+key+": "+e);
      }
      if (primaryKey == null)
         throw new ObjectNotFoundException("No movie with movie_id "+key);
      return primaryKey;
   }// end ejbFindByPrimaryKey
   
   public void ejbPostCreate(GeneralVO vo) throws CreateException{
   }
   
   public void ejbLoad(){
   
      try{
         System.out.println("ejbLoad called ... ");
          // when this method is called, the PK has been loaded into the entity context. 
         localDAO.loadDAO((Integer)context.getPrimaryKey());
      }catch(Exception e){
         System.out.println("Exception in ejbLoad: "+e.getMessage()+" - "+e);
         throw new EJBException("Exception in ejbLoad "+e.getMessage());
      }
   }
   
   // This method is called at the end of a TX. 
   public void ejbStore(){
   
      try{
         // Writes the DAO's pending changes back. Failures become EJBException, so the container
         // does not treat the store as done.
         localDAO.applyUpdates();
      }catch(ValueObjectException voe){
         System.out.println("ValueObjectException in ejStore: "+voe.getMessage());
         throw new EJBException("ValueObjectException in ejbStore "+voe.getMessage());
      }catch(SQLException sqle){
         System.out.println("Exception in ejbStore: "+sqle.getMessage());
         throw new EJBException("Exception in ejbStore "+sqle.getMessage());
      }
   
      System.out.println("ejbStore called");
   }
   
   // remove an entity
   public void ejbRemove() throws RemoveException{
   
      try{
         // Row 0 is the row loaded for this key. SQL failures become RemoveException; anything
         // else becomes EJBException.
         localDAO.deleteRow(0);
      }catch(SQLException e){
         System.out.println("SQLException in ejbRemove: "+e.getMessage());
         throw new RemoveException("SQLException in ejbRemove "+e.getMessage());
      }catch(Exception e){
         System.out.println("Exception in ejbRemove: "+e.getMessage());
         throw new EJBException("Exception in ejbRemove "+e.getMessage());
      }
   }
   
   public void ejbActivate(){
   
      System.out.println("ejbActivate called ... ");
       //when this method is called, the PK has been loaded into the entity context. 
      localDAO.loadDAO((Integer)context.getPrimaryKey());
   
   }
   
   public void ejbPassivate(){
      System.out.println("ejbPassivate called ... ");
   }
   
   // setEntityContext is called before the EB is returned to the pool. 
   public void setEntityContext(EntityContext ctx){
   
      System.out.println("setEntityContext called ... ");
   
      // Later lifecycle methods assume the DAO is non-null from here on; it is reused while the
      // instance is pooled.
      if (localDAO == null)
         localDAO = new MoviesDAO("movies");
   
      context = ctx;
   }
   
   public void unsetEntityContext(){}
   
   public void loadVO(GeneralVO localVO){
   
      try{
         this.localVO = localVO; // attach the value object to the member data vo. 
         localDAO.loadVO(localVO);
      }catch(ValueObjectException e){
         System.out.println("ValueObjectException e: "+e);
         throw new EJBException("ValueObjectException in loadVO "+e.getMessage());
      }
   }
   
   public GeneralVO getGeneralVO(){
   
      try{
         localDAO.absolute(0);
      }catch(ValueObjectException e){
         System.out.println("ValueObjectException e: "+e);
      }finally{
         // getVO runs from the finally, so a VO is returned even when absolute(0) fails.
         return localDAO.getVO();
      }
   
   }
   

   public void setLocalVO(GeneralVO localVO){
      this.localVO = localVO;
   }
   

}// end class MoviesEB
