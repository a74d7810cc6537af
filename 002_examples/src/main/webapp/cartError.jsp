<html><head><title>Movie shop: cart error</title></head><body>
<p>Your cart could not be changed.</p><p><a href="listMovies.do">My cart</a></p>
</body></html>
