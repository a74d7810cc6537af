<?xml version="1.0"?>
<!-- Any JDBCXML resultset (<resultset><row><column><name/><data/>), bare or inside a SOAP reply, as an HTML table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/">
<table border="1">
<tr><xsl:for-each select="(//row)[1]/column"><th><xsl:value-of select="name"/></th></xsl:for-each></tr>
<xsl:for-each select="//row"><tr><xsl:for-each select="column"><td><xsl:value-of select="data"/></td></xsl:for-each></tr></xsl:for-each>
</table>
</xsl:template>
</xsl:stylesheet>
