<%@ page import="examples.eshop.CartTotalsBean,examples.eshop.ShoppingCartBean" %>
<jsp:include page="/MoviesChooser" flush="true"/>
<%
  // the totals of the cart the checkout lists
  CartTotalsBean totals = new CartTotalsBean();
  ShoppingCartBean cart = (ShoppingCartBean) session.getAttribute("shoppingCart");
  totals.loadBean((Integer) cart.getObject("cart_id"));
%>
<table border="1">
<tr><td>Subtotal</td><td><%= totals.getSubtotal() %></td></tr>
<tr><td>Tax</td><td><%= totals.getTax() %></td></tr>
<tr><td>Total</td><td><%= totals.getGrandTotal() %></td></tr>
</table>
<p><a href="welcome.jsp">Menu</a></p>
