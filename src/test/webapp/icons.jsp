<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="a.doc" target="_blank"/>
<i:iconLink href="a.doc" onClick="f()"/>
<i:iconLink href="a.doc"/>
<i:iconLink href="a.xls"/>
<i:iconLink href="a.mp3"/>
<i:iconLink href="a.pdf?v=1"/>
<i:iconLink href="mailto:me@example.com"/>
<i:iconLink href="javascript:f()"/>
<i:iconLink href="?file=a.pdf"/>
<i:iconLink href="a.html" style="color: red"/>
<i:iconLink href="a.doc" style="color: red;"/>
