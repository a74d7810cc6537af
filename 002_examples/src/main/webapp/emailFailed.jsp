<html><head><title>Movie shop: mail failed</title></head><body>
<p>Your message could not be sent.</p><p><a href="email.do">Try again</a></p>
</body></html>
