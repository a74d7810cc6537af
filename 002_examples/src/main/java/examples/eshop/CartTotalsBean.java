/*
 * Computes a cart's subtotal, tax and grand total with one SQL query through a GeneralDAO on the
 * movies database. The first result row is kept as a GeneralVO, and the three getters read their
 * sums from it. loadBean must run before the getters, and they return null whenever the last query
 * returned no rows.
 */
package examples.eshop;

import java.sql.SQLException;

import lib.common.StringUtil;
import lib.common.ValueObjectException;
import lib.db.GeneralDAO;
import lib.db.GeneralVO;

public class CartTotalsBean  {

    public Double getSubtotal() {
	Double retVal=null;

	// Tests the row count of the last query, so a cart with no items gives null instead of a value
	// read from the cached row.
	if(cartDAO.getRowCount()==0)
	    return retVal;

	return (Double)cart.getObject("subtotal");
    }

    public Double getTax() {
	Double retVal=null;

	if(cartDAO.getRowCount()==0)
	    return retVal;

	return (Double)cart.getObject("tax");
    }

    public Double getGrandTotal() {
	Double retVal=null;

	if(cartDAO.getRowCount()==0)
	    return retVal;

	return (Double)cart.getObject("grand_total");
    }

    public void loadBean(Integer cartID) {
        try {
            // Tax is 15% of the summed cost and the grand total 115%. For items costing 10 and 20,
            // the row holds subtotal 30, tax 4.5 and grand_total 34.5, with one row per cart
            // because of the grouping.
            String query= new StringBuffer().append("select cart_items.cart_id, cart_items.movie_id, ")
                .append(" sum(items.cost) as subtotal, sum(items.cost*.15) as tax, ")
                .append(" sum(items.cost*1.15) as grand_total ")
                .append(" from items, cart_items ")
                .append(" where items.movie_id = cart_items.movie_id and cart_items.cart_id = ")
                .append(cartID.toString())
                .append(" group by cart_items.cart_id")
                .toString();

            cartDAO.executeQuery(query);
	    cartDAO.absolute(0);
            cart=cartDAO.getVO();
        } catch (SQLException e) {
            System.out.println("SQLException in loadBean: "+e);
        } catch (ValueObjectException e) {
            System.out.println("ValueObjectException in loadBean: "+e);
        }

    }

    // load the bean with a user defined query

    public void loadBean(Integer cartID, String query) {
        try {
            // The cart id is put as text in place of ? in the caller's query. The getters read the
            // columns subtotal, tax and grand_total, so the query needs those names.
            query=StringUtil.replace(query, "?", cartID.toString());
            cartDAO.executeQuery(query);
	    cartDAO.absolute(0);
            cart=cartDAO.getVO();
        } catch (SQLException e) {
            System.out.println("SQLException in loadBean: "+e);
        } catch (ValueObjectException e) {
            System.out.println("ValueObjectException in loadBean: "+e);
        }

	// need only the first row, if more than one is retrieved

    }

    private GeneralVO cart=new GeneralVO();
    private GeneralDAO cartDAO=new GeneralDAO("movies");

}
