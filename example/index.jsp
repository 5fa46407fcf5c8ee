<%@ taglib uri="iconlink" prefix="i" %>
<!DOCTYPE html>
<html>
<head><title>iconlink example</title></head>
<body>
<ul>
    <li><i:iconLink href="index.jsp" title="This page">Body text</i:iconLink></li>
    <li><i:iconLink href="index.jsp?no=text"/></li>
    <li><i:iconLink href="https://example.com/" target="_blank" text="External"/></li>
    <li><i:iconLink href="index.jsp" onClick="alert('popup'); return false;" text="Popup"/></li>
    <li><i:iconLink href="report.doc" text="Word"/></li>
    <li><i:iconLink href="sheet.xls" text="Excel"/></li>
    <li><i:iconLink href="song.mp3" text="Sound"/></li>
    <li><i:iconLink href="paper.pdf?page=2" text="PDF"/></li>
    <li><i:iconLink href="mailto:someone@example.com" text="Mail"/></li>
    <li><i:iconLink href="javascript:alert('hi')" text="Script"/></li>
    <li><i:iconLink href="index.jsp" prefix="/" text="Prefixed"/></li>
    <li><i:iconLink href="index.jsp" unique="true" text="Unique"/></li>
    <li>
        <i:iconLink href="index.jsp">
            <i:setIconParameter name="q">a b&c</i:setIconParameter>
            <i:setIconParameter name="page">2</i:setIconParameter>
            <i:setIconText>Nested text and parameters</i:setIconText>
        </i:iconLink>
    </li>
    <li><i:iconLink text="This page, no href"/></li>
</ul>
</body>
</html>
