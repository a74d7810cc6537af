<html><head><title>Movie shop: log on</title></head><body>
<h3>Log on to the movie shop</h3>
<form method="post" action="logon.do">
User name <input name="username"><br>
Password <input type="password" name="password"><br>
<input type="submit" value="Log on">
</form>
<p><a href="userProfile.jsp">New customer: create a profile</a></p>
</body></html>
