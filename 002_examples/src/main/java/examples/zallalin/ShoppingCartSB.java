package examples.zallalin;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session EJB wrapping a shopping cart.  It extends
 * <CODE>ShoppingCartBean</CODE> which does most of the work.
 */
public class ShoppingCartSB extends ShoppingCartBean implements SessionBean {

    EJBHome ejbHome;
	Handle ejbHandle;
	SessionContext context;

    /**
     * Create ShoppingCartSB.
     * @param userID ID of the user owning the cart.
     */
    public void ejbCreate(Integer userID) throws CreateException
    {
        // This looks up or creates the cart again for the given user. The constructor has already
        // done so for user 0.
        super.setUserID(userID);
    }

	/**
	 * Sets the associated session context.
     * @param sc Session context passed by EJB container.
     */
    public void setSessionContext(SessionContext sc)
    {
        context = sc;
    }

    /**
     * remove does nothing here.
     */
    public void remove ()
    {
    }

    public void ejbPostCreate()
    {
    }

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public ShoppingCartSB(){
        // The container needs a public no-argument constructor. This one sets up a cart for user
        // id 0 before ejbCreate runs.
        super(new Integer(0));
	}
}
