<%@ page import="examples.eshop.UserBean" %>
<%!  static String v(String s) { return s == null ? "" : s; } %>
<%
  // the profile of the user logged on (none: a new user); AddUserAction reads it as "user-bean"
  UserBean user = new UserBean();
  Integer userID = (Integer) session.getAttribute("userID");
  if (userID != null)
    user.setUserID(userID);
  session.setAttribute("user-bean", user);
%>
<html><head><title>Movie shop: profile</title></head><body>
<h3>Profile</h3>
<form method="post" action="addUser.do">
Login name <input name="login_name" value="<%= v(user.getLoginName()) %>"><br>
First name <input name="first_name" value="<%= v(user.getFirstName()) %>"><br>
Last name <input name="last_name" value="<%= v(user.getLastName()) %>"><br>
Address 1 <input name="address1" value="<%= v(user.getAddress1()) %>"><br>
Address 2 <input name="address2" value="<%= v(user.getAddress2()) %>"><br>
City <input name="city" value="<%= v(user.getCity()) %>"><br>
State/province <input name="state_province" value="<%= v(user.getStateProvince()) %>"><br>
Postal code <input name="postal_code" value="<%= v(user.getPostalCode()) %>"><br>
Country <input name="country" value="<%= v(user.getCountry()) %>"><br>
Email <input name="email" value="<%= v(user.getEmail()) %>"><br>
<input type="submit" value="Save">
</form>
</body></html>
