<%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="page.jsp?a=1"/>
