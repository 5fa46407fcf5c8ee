<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="b.jsp">
	Body text
</i:iconLink>
<i:iconLink href="search">
	<i:setIconParameter name="q">x</i:setIconParameter>
</i:iconLink>
