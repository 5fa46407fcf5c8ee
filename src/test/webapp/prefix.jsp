<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="page.jsp" prefix="/app/"/>
<i:iconLink href="svn://example.com/repo" prefix="/app/"/>
<i:iconLink href="mailto:a@b.c" prefix="/app/" text="Mail"/>
<i:iconLink href="javascript:go()" prefix="/app/" text="Go"/>
