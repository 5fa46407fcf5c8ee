<%@ page session="false" %><%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="search">
    <i:setIconParameter name="q"> a b&c </i:setIconParameter>
    <i:setIconParameter name="n">1</i:setIconParameter>
    <i:setIconParameter name="n">2</i:setIconParameter>
</i:iconLink>
<i:iconLink href="search?x=1"><i:setIconParameter name="q">y</i:setIconParameter></i:iconLink>
