<?xml version="1.0"?>
<!-- MoviesChooser: All movies, with a form to submitCart.do (movies-add). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/">
<h3>All movies</h3>
<form method="get" action="submitCart.do">
<input type="hidden" name="cart-action" value="movies-add"/>
<table border="1">
<tr><th/><xsl:for-each select="(//row)[1]/column"><th><xsl:value-of select="name"/></th></xsl:for-each></tr>
<xsl:for-each select="//row"><tr>
<td><input type="checkbox" name="movie_id" value="{column[name='movie_id']/data}"/></td>
<xsl:for-each select="column"><td><xsl:value-of select="data"/></td></xsl:for-each>
</tr></xsl:for-each>
</table>
<input type="submit" value="Add to cart"/>
</form>
<p><a href="listMovies.do?list-action=list-all">All movies</a> | <a href="listMovies.do">My cart</a> | <a href="checkout.do">Checkout</a> | <a href="welcome.jsp">Menu</a></p>
</xsl:template>
</xsl:stylesheet>
