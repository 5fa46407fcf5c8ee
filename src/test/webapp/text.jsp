<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="a.jsp">Body<i:setIconText>  Nested text  </i:setIconText></i:iconLink>
