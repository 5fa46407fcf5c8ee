<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:setIconText>x</i:setIconText>
