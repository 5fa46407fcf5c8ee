<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:setIconParameter name="q">x</i:setIconParameter>
