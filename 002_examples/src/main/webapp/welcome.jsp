<%@ page import="org.apache.struts.Globals,org.apache.struts.action.*,org.apache.struts.util.MessageResources,java.util.Iterator" %>
<html><head><title>Movie shop: menu</title></head><body>
<h3>Welcome <%= session.getAttribute("username") == null ? "" : session.getAttribute("username") %></h3>
<%
  // messages MenuAction left under "logon"; shown once
  ActionErrors errors = (ActionErrors) session.getAttribute("logon");
  if (errors != null) {
    MessageResources messages = (MessageResources) application.getAttribute(Globals.MESSAGES_KEY);
    for (Iterator i = errors.get(); i.hasNext(); ) {
      ActionError e = (ActionError) i.next();
      out.println("<p><b>" + messages.getMessage(e.getKey(), e.getValues()) + "</b></p>");
    }
    session.removeAttribute("logon");
  }
%>
<form method="get" action="menu.do">
<select name="option">
<option value="list-all">List all movies</option>
<option value="movies-add">Add movies</option>
<option value="movies-delete">Delete movies</option>
</select> <input type="submit" value="Go">
</form>
<ul>
<li><a href="listMovies.do?list-action=list-all">All movies</a></li>
<li><a href="listMovies.do">My cart</a></li>
<li><a href="checkout.do">Checkout</a></li>
<li><a href="userProfile.jsp">My profile</a></li>
<li><a href="email.do">Mail the store</a></li>
<li><a href="MoviesListing">Movie listing</a></li>
<li><a href="movie.jsp?movie_id=801">Movie 801 in detail</a></li>
<li><a href="logoff.do">Log off</a></li>
</ul>
</body></html>
