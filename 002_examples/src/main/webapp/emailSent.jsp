<html><head><title>Movie shop: mail sent</title></head><body>
<p>Your message has been sent.</p><p><a href="welcome.jsp">Menu</a></p>
</body></html>
