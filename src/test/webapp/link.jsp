<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="a.jsp?x=1&y=2" text="Given" rel="next" target="_blank" title='Say "hi" & bye' className="c" style="color: red" onClick="open('x')"/>
<i:iconLink href="b.jsp">
    Body text
</i:iconLink>
<i:iconLink href="c.jsp?x=1&y=2"/>
<i:iconLink/>
