<html><head><title>Movie shop: empty cart</title></head><body>
<p>Your cart is empty: nothing to check out.</p><p><a href="listMovies.do?list-action=list-all">All movies</a></p>
</body></html>
