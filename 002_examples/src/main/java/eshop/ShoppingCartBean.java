/*
 * Wraps a remote shopping cart session bean for the web tier. The constructor looks up the home
 * through JNDI, creates a cart for the user and keeps only its handle. Each method gets the remote
 * object from that handle again and forwards the call. The getters pass RemoteException on, while
 * the setter and the cart updates print any failure and return normally.
 */
package eshop;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.Handle;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import common.*;

public class ShoppingCartBean
{
	// Handle to the shopping cart session bean
	private Handle cart;

	public Object getObject(String name) throws RemoteException
	{
		return ((ShoppingCartSB) cart.getEJBObject ()).getObject (name) ;
	}

	public int getItemCount() throws RemoteException
	{
		return ((ShoppingCartSB) cart.getEJBObject ()).getItemCount () ;
	}

	public void setObject(String name, Object obj)
	{
		try
		{
			((ShoppingCartSB) cart.getEJBObject ()).setObject (name, obj) ;
		}
		catch (Exception e)
		{
			System.out.println ("setObject: " +e) ;
		}
	}

	public void addMovies(Collection movies)
	{
		try
		{
			((ShoppingCartSB) cart.getEJBObject ()).addMoviesCart (movies) ;
		}
		catch (ValueObjectException e)
		{
			System.out.println ("addMovies: " +e) ;
		}
		catch (Exception e)
		{
			System.out.println ("addMovies: " +e) ;
		}
	}

	public void deleteMovies (Collection movies)
	{
		try
		{
			((ShoppingCartSB) cart.getEJBObject ()).deleteMoviesCart (movies) ;
		}
		catch (ValueObjectException e)
		{
			System.out.println ("deleteMovies: " + e) ;
		}
		catch (Exception e)
		{
			System.out.println ("deleteMovies: " +e) ;
		}
	}

	public void loadCartItems (Integer cartID)
	{
	try
	{
		((ShoppingCartSB) cart.getEJBObject ()).loadCartItems (cartID) ;
	}
	catch (Exception e)
	{
		System.out.println ("loadCartItems: " +e) ;
	}
  	}

  	public ShoppingCartBean (Integer userID)
  	{
  	try
  	{
		// Get JNDI context, look up shopping cart home and create remote
		// object associated with it
		InitialContext context = new InitialContext () ;
		// narrow converts the looked-up reference to the home interface as RMI-IIOP requires,
		// where a plain Java cast may fail.
		ShoppingCartSBHome home = (ShoppingCartSBHome) PortableRemoteObject.narrow (context.lookup ("ShoppingCartSBHome"), ShoppingCartSBHome.class) ;
		// Storing the handle rather than the remote object lets each later call reconnect to this
		// same cart instance through getEJBObject.
		cart = home.create (userID).getHandle () ;
 	}

  	catch (Exception e)
  	{
		System.out.println ("ShoppingCartBean constructor: " +e) ;
  	}
  	}
}
