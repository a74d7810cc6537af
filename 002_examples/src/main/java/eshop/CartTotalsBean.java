package eshop;

import db.GeneralDAO;
import db.GeneralVO;
import common.StringUtil;
import common.ValueObjectException;

/**
 * This javabean calculates the totals in the shopping
 * cart.
 **/
public class CartTotalsBean
{
	public Double getSubtotal()
	{
		return cart.getSubtotal(cartDAO);// returns the cart's
               // subtotal
	}

    public Double getTax()
	{
		return cart.getTax(cartDAO); // return the
               // cart's tax
	}

	public Double getGrandTotal()
	{
		return cart.getGrandTotal(cartDAO);// returns
               // the cart's grand total
	}

	public void loadBean (Integer cartID)
	{
        StringBuffer hqlStatement = new StringBuffer("");
        hqlStatement.append(" from ShoppingCartLineVO order ");
        hqlStatement.append(" where cart.id=").append(cartID);
    
		try {
			cartDAO.loadWithQuery(cart, hqlStatement.toString(), null);
		}
		catch (ValueObjectException e) {
			// leave the cart as it is
		}
	}

	public void loadBean (Integer cartID, String userID)
	{
        StringBuffer hqlStatement = new StringBuffer("");
        hqlStatement.append(" from ShoppingCartLineVO order ");
        hqlStatement.append(" where cart.id=").append(cartID);
        hqlStatement.append(" and cart.user.userID='").append(StringUtil.escapeSQL(userID)).append("'");
        
		try {
			cartDAO.loadWithQuery(cart, hqlStatement.toString(), null);
		}
		catch (ValueObjectException e) {
			// leave the cart as it is
		}
	}    

	/**
	* Constructor that specify table
	*/
	public CartTotalsBean()
	{
		cartDAO = new GeneralDAO(GeneralVO.SHOPPING_CART);
		cart = new GeneralVO (cartDAO);
	}
    
	private GeneralDAO cartDAO = null;
	private GeneralVO cart = null;
}
