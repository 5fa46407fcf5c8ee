<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="page" unique="true"/>
<i:iconLink href="page?a=1" unique="true"/>
