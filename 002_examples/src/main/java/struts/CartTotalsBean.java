/*
 * Keeps a shopping cart's subtotal, tax and grand total in a GeneralVO and fills them from the
 * CART-TOTALS search of a GeneralDAO, keyed by the cart ID. The getters read that same value
 * object, so they show the last successful load.
 */
package struts;

import common.StringUtil;
import common.ValueObjectException;
import db.GeneralDAO;
import db.GeneralVO;

/**
 * Client's Standard Shopping Cart Totals Bean.
 */
public class CartTotalsBean {

	GeneralDAO cartDAO = new GeneralDAO();
	GeneralVO cart = new GeneralVO();

	public CartTotalsBean()
	{
		// Seeding zeros makes the getters return 0.0 rather than null before any load, or when
		// every load fails.
		cart.setValue("DISCOUNT_AMOUNT", new Double(0.0));
		cart.setValue("GRANDTOTAL_AMOUNT", new Double(0.0));
		cart.setValue("TAX_AMOUNT", new Double(0.0));
		cart.setValue("SUBTOTAL_AMOUNT", new Double(0.0));
	}

	// Established Series of Getters
	// -----------------------------------------------------
	public Double getSubtotal() {
		return (Double) cart.getValue("SUBTOTAL_AMOUNT");
	}

	public Double getTax() {
		return (Double) cart.getValue("TAX_AMOUNT");
	}

	public Double getGrandTotal() {
		return (Double) cart.getValue("GRANDTOTAL_AMOUNT");
	}
	
	// Load Bean Method
	// ---------------------------------------------------
	public void loadBean(Integer cartID)
	{
	  cartDAO.setValue("SHOPPING_CART.TITLEID", StringUtil.v(cartID).intValue());

	  try
	  {
	    GeneralVO vo = cartDAO.find("CART-TOTALS");
	    cart.assign(vo,0);
	  }
	  catch (ValueObjectException x)
	  {
	    // the totals keep their previous values
	  }
	}

	public void loadBean(Integer cartID, String query)
	{
	  // Unlike the one-argument form, this sets the CART-TOTALS search text from the caller's
	  // query before the lookup runs.
	  cartDAO.setSearch("CART-TOTALS",query);
	  cartDAO.setValue("SHOPPING_CART.TITLEID", StringUtil.v(cartID).intValue());

	  try
	  {
	    GeneralVO vo = cartDAO.find("CART-TOTALS");
	    cart.assign(vo,0);
	  }
	  catch (ValueObjectException x)
	  {
	    // the totals keep their previous values
	  }
	}
}
