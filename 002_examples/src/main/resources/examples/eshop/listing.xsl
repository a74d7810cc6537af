<?xml version="1.0"?>
<!-- MoviesListing and the checkout of MoviesChooser: the rows as a table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/">
<h3>Movies</h3>
<table border="1">
<tr><xsl:for-each select="(//row)[1]/column"><th><xsl:value-of select="name"/></th></xsl:for-each></tr>
<xsl:for-each select="//row"><tr><xsl:for-each select="column"><td><xsl:value-of select="data"/></td></xsl:for-each></tr></xsl:for-each>
</table>
</xsl:template>
</xsl:stylesheet>
