<?xml version="1.0"?>
<!-- A JDBCXML result set (<resultset><row><column><name/><data/>) as an HTML table; the rows may also
     sit inside a SOAP envelope. Read from the class path (XMLDemo3, movies.properties) and, as
     bin/start lays it, from /lin/home/demo/data/rs.xsl (XMLDemo5) and the servlets' fixed paths. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <table>
      <tr><xsl:for-each select="(//row)[1]/column"><th><xsl:value-of select="name"/></th></xsl:for-each></tr>
      <xsl:for-each select="//row">
        <tr><xsl:for-each select="column"><td><xsl:value-of select="data"/></td></xsl:for-each></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
