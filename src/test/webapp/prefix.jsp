<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="page.jsp" prefix="/app/"/>
<i:iconLink href="svn://example.com/repo" prefix="/app/"/>
