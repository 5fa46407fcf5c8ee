/*
 * Starts one embedded Tomcat for the whole class, serving src/test/webapp on a free port, then
 * fetches each test JSP over HTTP and compares its HTML with exact strings or regular expressions.
 * The static tomcat field is shared: start must run before any test and stop after all of them,
 * because get reads the running connector's port. Failed pages come back as their status plus
 * error body rather than an exception, so tests can assert on the error message.
 */
package com.cj.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renders the pages under src/test/webapp in an embedded Tomcat, which finds the tags through
 * META-INF/iconlink.tld, and checks the HTML they write.
 */
public class IconLinkTagTest
{
    /**
     * Set once in start and shut down in stop; every test reaches the server through it.
     */
    private static Tomcat tomcat;


    @BeforeClass
    public static void start() throws Exception
    {
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        // Port 0 lets the operating system pick a free port, so get must ask the connector for the
        // real one.
        tomcat.setPort(0);
        // Calling getConnector here makes Tomcat create its connector before start, so it listens
        // on the port set above.
        tomcat.getConnector();
        // The empty context path mounts the webapp at the root, so a page is reached as
        // "/name.jsp".
        tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
        tomcat.start();
    }


    @AfterClass
    public static void stop() throws Exception
    {
        tomcat.stop();
        tomcat.destroy();
    }


    /**
     * Returns the trimmed HTML of a page, or its status and error page when it fails.
     */
    private static String get(String page) throws IOException
    {
        // getLocalPort gives the port chosen at start, not the 0 that was configured.
        URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/" + page);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        int status = connection.getResponseCode();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        // HttpURLConnection throws from getInputStream on error statuses, so any non-200 response
        // is read from the error stream instead.
        try (InputStream in = (status == 200) ? connection.getInputStream() : connection.getErrorStream())
        {
            byte[] buffer = new byte[4096];

            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
            {
                bytes.write(buffer, 0, n);
            }
        }
        String html = bytes.toString("UTF-8").trim();

        // A 500 whose body is "oops" yields "500 oops"; nestedTagsOutsideLinkFail checks that
        // prefix.
        return (status == 200) ? html : status + " " + html;
    }


    /**
     * The style rules that IconLinkTag adds for an icon.
     */
    private static String icon(String name)
    {
        // icon("pdf") gives the same rules with url(icon_pdf.gif).
        return "padding-right: 18px;background: transparent url(icon_" + name + ".gif) no-repeat center right;";
    }


    @Test
    public void rendersLink() throws IOException
    {
        // Quotes and ampersands in attributes come out escaped, the icon rules follow the given
        // style after its semicolon, and a link without body text shows its href.
        assertEquals("<a href=\"a.jsp?x=1&amp;y=2\" rel=\"next\" target=\"_blank\" title=\"Say &quot;hi&quot; &amp; bye\""
            + " class=\"c\" style=\"color: red;" + icon("external") + "\" onclick=\"open(&#39;x&#39;)\">Given</a>\n"
            + "<a href=\"b.jsp\">Body text</a>\n"
            + "<a href=\"c.jsp?x=1&amp;y=2\">c.jsp?x=1&amp;y=2</a>\n"
            + "<a href=\"/link.jsp\">/link.jsp</a>", get("link.jsp"));
    }


    @Test
    public void tabIndentedBodyIsTrimmed() throws IOException
    {
        assertEquals("<a href=\"b.jsp\">Body text</a>\n"
            + "<a href=\"search?q=x\">search</a>", get("tab.jsp"));
    }


    @Test
    public void picksIcon() throws IOException
    {
        // A target gives the external icon ahead of the file type and an onclick gives popup;
        // otherwise the extension picks the icon even before a query string, while an unknown type
        // keeps its style untouched.
        assertEquals("<a href=\"a.doc\" target=\"_blank\" style=\"" + icon("external") + "\">a.doc</a>\n"
            + "<a href=\"a.doc\" style=\"" + icon("popup") + "\" onclick=\"f()\">a.doc</a>\n"
            + "<a href=\"a.doc\" style=\"" + icon("doc") + "\">a.doc</a>\n"
            + "<a href=\"a.xls\" style=\"" + icon("xls") + "\">a.xls</a>\n"
            + "<a href=\"a.mp3\" style=\"" + icon("mp3") + "\">a.mp3</a>\n"
            + "<a href=\"a.pdf?v=1\" style=\"" + icon("pdf") + "\">a.pdf?v=1</a>\n"
            + "<a href=\"mailto:me@example.com\" style=\"" + icon("mailto") + "\">mailto:me@example.com</a>\n"
            + "<a href=\"javascript:f()\" style=\"" + icon("popup") + "\">javascript:f()</a>\n"
            + "<a href=\"?file=a.pdf\">?file=a.pdf</a>\n"
            + "<a href=\"a.html\" style=\"color: red\">a.html</a>\n"
            + "<a href=\"a.doc\" style=\"color: red;" + icon("doc") + "\">a.doc</a>", get("icons.jsp"));
    }


    @Test
    public void prefixesRelativeHrefs() throws IOException
    {
        assertEquals("<a href=\"/app/page.jsp\">/app/page.jsp</a>\n"
            + "<a href=\"svn://example.com/repo\">svn://example.com/repo</a>\n"
            + "<a href=\"mailto:a@b.c\" style=\"" + icon("mailto") + "\">Mail</a>\n"
            + "<a href=\"javascript:go()\" style=\"" + icon("popup") + "\">Go</a>", get("prefix.jsp"));
    }


    @Test
    public void addsUniqueId() throws IOException
    {
        String html = get("unique.jsp");

        // The 22-digit id is the whole query when there was none; otherwise it is appended as the
        // iconlinktag parameter, and the shown text omits it.
        assertTrue(html, html.matches("<a href=\"page\\?\\d{22}\">page</a>\n"
            + "<a href=\"page\\?a=1&amp;iconlinktag=\\d{22}\">page\\?a=1</a>"));
    }


    @Test
    public void addsParameters() throws IOException
    {
        // Values are URL-encoded, a space as "+" and "&" as "%26", and are added after any
        // existing query.
        assertEquals("<a href=\"search?q=a+b%26c&amp;n=2\">search</a>\n"
            + "<a href=\"search?x=1&amp;q=y\">search?x=1</a>", get("parameters.jsp"));
    }


    @Test
    public void setsNestedText() throws IOException
    {
        assertEquals("<a href=\"a.jsp\">Nested text</a>", get("text.jsp"));
    }


    @Test
    public void nestedTagsOutsideLinkFail() throws IOException
    {
        String parameter = get("parameterOutside.jsp");
        String text = get("textOutside.jsp");

        assertTrue(parameter, parameter.startsWith("500 ") && parameter.contains("setParameter: could not find an ancestor link"));
        assertTrue(text, text.startsWith("500 ") && text.contains("setText: could not find an ancestor link"));
    }


    @Test
    public void writesJavascriptHrefAsGiven() throws IOException
    {
        assertEquals("<a href=\"JavaScript:open(&#39;a&amp;b&#39;)\">JavaScript:open(&#39;a&amp;b&#39;)</a>",
            get("javascript.jsp"));
    }


    @Test
    public void rewritesSessionId() throws IOException
    {
        String html = get("session.jsp");

        // The session id is inserted into the path before the query, while the text shows the
        // plain href.
        assertTrue(html, html.matches("<a href=\"page\\.jsp;jsessionid=[0-9A-F]+\\?a=1\">page\\.jsp\\?a=1</a>"));
    }
}
