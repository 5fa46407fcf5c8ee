<%@ taglib uri="iconlink" prefix="i" %>
<i:iconLink href="JavaScript:open('a&b')" unique="true"><i:setIconParameter name="q">x</i:setIconParameter></i:iconLink>
