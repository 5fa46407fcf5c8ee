/*
 * Renders one HTML anchor from JSP tag attributes, its body text and values passed in by nested
 * child tags, and adds a small icon through an inline style. The container calls the setters
 * first. The body is then buffered and kept in doAfterBody. Nested tags finish before this tag, so
 * their setText and setParameter calls arrive before doEndTag. doEndTag builds the final href,
 * link text and attributes, prints the anchor, and then clears every field so a reused instance
 * starts empty.
 */
package com.cj.link;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IconLinkTag extends BodyTagSupport
{
    /**
     * Count of random digits that getUniqueId appends after the millisecond timestamp.
     */
    private static final int HOW_LONG = 9;

    /**
     * Shared by all instances; getUniqueId reads rand only while holding uniqueIdLock.
     */
    private static Random rand = new Random();
    private static Object uniqueIdLock = new Object();

    /**
     * Parameter name for the unique id, used only when the href already has a query string.
     */
    private static final String LINKTAG = "iconlinktag";

    private String href = null;    
    private String target = null;
    private String title = null;
    private String className = null;
    private String style = null;
    private boolean unique = false;
    private String text = null;
    private String rel = null;
    /**
     * Created on the first setParameter call. A repeated name keeps only its last value, and
     * HashMap order decides the order of parameters in the URL.
     */
    private HashMap param = null;
    /**
     * Body text captured by doAfterBody; stays null when the body is never evaluated.
     */
    private String sBody = null;
    private String onClick = null;
    private String prefix = null;



    public void setRel(String rel)
    {
        this.rel = rel;
    }


    public String getRel()
    {
        return rel;
    }


    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String s)
    {
        prefix = s;
    }


    public String getHref()
    {
        return href;
    }
    

    public void setHref(String s)
    {
        href = s;
    }

    
    public String getTitle()
    {
        return title;
    }
    

    public void setTitle(String s)
    {
        title = s;
    }


    public String getTarget()
    {
        return target;
    }
        

    public void setTarget(String s)
    {
        target = s;
    }


    public void setStyle(String s)
    {
        style = s;
    }
    

    public String getStyle()
    {
        return style;
    }
    

    public void setClassName(String s)
    {
        className = s;
    }
    

    public String getClassName()
    {
        return className;
    }
    

    public boolean getUnique()
    {
        return unique;
    }
    

    public void setUnique(boolean b)
    {
        unique = b;
    }
    

    public void setOnClick(String s)
    {
        onClick = s;
    }
    

    public String getOnClick()
    {
        return onClick;
    }


    public void setText(String s)
    {
        text = s;
    }
    

    public String getText()
    {
        return text;
    }
    

    /**
     * Called by nested setIconParameterTag instances; the value is stored raw and URL-encoded only
     * in doEndTag.
     */
    public void setParameter(String name, String value)
    {
        if (param == null)
        {
            param = new HashMap();
        }
        param.put(name, value);
    }
    

    public int doStartTag() throws JspException
    {        
        // Buffering sends the body into a BodyContent, so doAfterBody can read it instead of it
        // going straight to the page.
        return EVAL_BODY_BUFFERED;
    }    

    
    /**
     * Returning SKIP_BODY means the body is evaluated once; its text is kept untrimmed until
     * doEndTag decides the link text.
     */
    public int doAfterBody() throws JspException
    {
        BodyContent bodyContent = getBodyContent();

        if (bodyContent != null)
        {
            sBody = bodyContent.getString();
            bodyContent.clearBody();
        }
        else
        {
            sBody = "";
        }
        return SKIP_BODY;
    }

    
    public int doEndTag() throws JspException
    {
        HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        StringBuffer sResult = new StringBuffer();
        JspWriter out = null;

        sResult.append("<a href=\"");
        
        // Without an href, the link points to the current request URI, which carries no query
        // string.
        if (href == null)
        {
            href = request.getRequestURI();
        }
                
        if ((prefix != null) && (prefix.length() > 0))
        {
            // Only hrefs without "://", "mailto:" or "javascript:" get the prefix, so absolute,
            // mail and script links stay as given.
            if ((! href.startsWith("http://")) &&
                (! href.startsWith("https://")) &&
                (! href.startsWith("ftp://")) &&
                (! href.startsWith("mailto:")) &&
                (! href.toUpperCase().startsWith("JAVASCRIPT:")) &&
                (href.indexOf("://") < 0))
            {
                // The prefix is joined with no separator: prefix "/app/" and href "list.jsp" give
                // "/app/list.jsp", so the prefix must carry its own slash.
                href = prefix + href;
            }
        }

        // Link text order: the text attribute or a nested setIconTextTag wins, then the trimmed
        // body, then the escaped href when the body is empty or only whitespace.
        if (text == null)
        {
            if (sBody == null)
            {
                sBody = "";
            }
            else
            {
                sBody = trim(sBody);
            }
            
            if (sBody.length() == 0)
            {
                text = escapeHtml(href);
            }
            else
            {
                text = sBody;
            }
        }

        // Script hrefs get no unique id, no parameters and no encodeURL; they are only
        // HTML-escaped, so 'javascript:go("a")' is written with &quot; around a.
        if (href.toUpperCase().startsWith("JAVASCRIPT:"))
        {
            sResult.append(escapeHtml(href));
        }
        else
        {
            if (unique)
            {
                // "list.jsp" becomes "list.jsp?" plus the id, while "list.jsp?a=1" becomes
                // "list.jsp?a=1&iconlinktag=" plus the id.
                href = addUnique(href);
            }
     
            if ((param != null) && (param.size() != 0))
            {
                Iterator it = param.keySet().iterator(); 
     
                for ( ; it.hasNext(); )
                {
                    String next = (String)it.next();
    
                    // Only values are URL-encoded, using URLEncoder's platform-default charset;
                    // names are appended as given.
                    href = addParameter(href, next, URLEncoder.encode((String)param.get(next)));
                }
            }
    
            // encodeURL may add a session id when cookies are off. Escaping comes after it, so
            // every & in the finished URL is written as &amp;.
            sResult.append(escapeHtml(response.encodeURL(href)));
        }
        
        sResult.append("\"");
        
        if (rel != null)
        {
           sResult.append(" rel=\"").append(escapeHtml(rel)).append("\"");
        }
        
        if (target != null)
        {
            sResult.append(" target=\"").append(escapeHtml(target)).append("\"");
        }

        if (title != null)
        {
            sResult.append(" title=\"").append(escapeHtml(title)).append("\"");
        }

        if (className != null)
        {
            sResult.append(" class=\"").append(escapeHtml(className)).append("\"");
        }
        
        // Icon precedence: a target gives the external icon, otherwise onClick gives the popup
        // icon, otherwise the href's file type decides. The href here may already hold the unique
        // id and parameters, which getNewStyle cuts off at "?".
        String addStyle = null;
        
        if (target != null)
        {
            addStyle = "padding-right: 18px;background: transparent url(icon_external.gif) no-repeat center right;";
        }
        else
        if (onClick != null)
        {
            addStyle = "padding-right: 18px;background: transparent url(icon_popup.gif) no-repeat center right;";
        }
        else
        {
            addStyle = getNewStyle(href);
        }
        
        // Joining with a semicolon, style "color:red" plus the icon gives
        // "color:red;padding-right: 18px;…"; with no match, style stays unchanged.
        if (addStyle != null)
        {
            if (style == null)
            {
                style = addStyle;
            }
            else
            {
                if (! style.endsWith(";"))
                {
                    style = style + ";";
                }
                style = style + addStyle;
            }
        }

        if (style != null)
        {
            sResult.append(" style=\"").append(escapeHtml(style)).append("\"");
        }
        
        if (onClick != null)
        {
            sResult.append(" onclick=\"").append(escapeHtml(onClick)).append("\"");
        }

        // Text derived from the href was escaped above; text from the body or setText is inserted
        // as it is.
        sResult.append(">").append(text).append("</a>");

        out = pageContext.getOut();

        try
        {
            out.print(sResult.toString());
        }
        catch(IOException e)
        {
            throw new JspException("LinkTag: could not save data");
        }
        // Runs only after a successful print; it also clears href, which doEndTag has rewritten
        // with the prefix, id and parameters.
        dropData();

        return EVAL_PAGE;
    }

    
    /**
     * Clears the same state when the container discards the instance.
     */
    public void release()
    {
        dropData();
    }
    
    
    private void dropData()
    {
        href = null;
        target = null;
        title = null;
        className = null;
        style = null;
        unique = false;
        text = null;
        param = null;
        onClick = null;
        sBody = null;
        prefix = null;
        rel = null;
    }
    

    /**
     * Returns null when no file type or scheme matches, so the caller adds no icon style.
     */
    private String getNewStyle(String s)
    {
        String icon = null;
        
        // The query is cut off before the type check, e.g. "a.pdf?x=1" is checked as "a.pdf", and
        // "?file=a.pdf" as "". The checks are case-sensitive, so ".PDF" gets no icon.
        int num = s.indexOf("?");
        
        if (num >= 0)
        {
            s = s.substring(0, num);
        }
        
        if (s.endsWith(".doc"))
        {
            icon = "padding-right: 18px;background: transparent url(icon_doc.gif) no-repeat center right;";
        }
        else
        if (s.endsWith(".xls"))
        {
            icon = "padding-right: 18px;background: transparent url(icon_xls.gif) no-repeat center right;";
        }
        else
        if (s.endsWith(".mp3"))
        {
            icon = "padding-right: 18px;background: transparent url(icon_mp3.gif) no-repeat center right;";
        }
        else
        if (s.endsWith(".pdf"))
        {
            icon = "padding-right: 18px;background: transparent url(icon_pdf.gif) no-repeat center right;";
        }
        else
        if (s.startsWith("mailto:"))
        {
            icon = "padding-right: 18px;background: transparent url(icon_mailto.gif) no-repeat center right;";
        }    
        else
        if (s.startsWith("javascript:"))
        {
            icon = "padding-right: 18px;background: transparent url(icon_popup.gif) no-repeat center right;";
        }
        
        return icon;    
    }
    
    
    /**
     * Without a query, the id is appended as the whole query string with no parameter name; with a
     * query, it is added as iconlinktag=id.
     */
    private String addUnique(String s)
    {
        String result = s;
        String  uniqueId = getUniqueId();
        
        if (s.indexOf("?") < 0)
        {
            result = result + "?" + uniqueId;
        }
        else
        {
            result = result + "&" + LINKTAG + "=" + uniqueId;
        }
        return result;
    }


    /**
     * Checks the growing string each time, so "a.jsp" with x=1 then y=2 becomes "a.jsp?x=1&y=2".
     */
    private String addParameter(String s, String name, String value)
    {  
        String result = s;
        
        if (result.indexOf("?") < 0)
        {
            result = result + "?" + name + "=" + value;
        }
        else
        {
            result = result + "&" + name + "=" + value;
        }
        return result;
    }

    
    /**
     * Builds the decimal millisecond timestamp followed by nine digits from 1 to 9; two ids made
     * in the same millisecond differ only by chance.
     */
    private String getUniqueId()
    {
        String result = null;

        synchronized (uniqueIdLock)
        {
            result = String.valueOf(System.currentTimeMillis());
    
            for (int i = 1; i <= HOW_LONG; i++)
            {
                int num = (int)(1 + 9 * rand.nextDouble()); // a single digit from 1 to 9
      
                result = result + num;
            }
        }
  
        return result;
    } 
    
    
    /**
     * Replaces the five characters that matter inside quoted attributes and text, e.g. "a&b"
     * becomes "a&amp;b"; a null argument throws NullPointerException.
     */
    private static String escapeHtml(String s)
    {
        StringBuffer sb = new StringBuffer(s.length());

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);

            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Strips only CR, LF, tab and space at both ends.
     */
    private String trim(String s)
    {
        String result = s;
        
        // Unlike String.trim, other control characters stay: "\n  Go \t" becomes "Go", but a
        // leading form feed is kept.
        while (result.length() > 0)
        {
            char c = result.charAt(0);
            
            if ((c == '\r') || (c == '\n') || (c == '\t') || (c == ' '))
            {
                result = result.substring(1);
            }
            else
            {
                break;
            }
        }

        while (result.length() > 0)
        {
            char c = result.charAt(result.length()-1);
            
            if ((c == '\r') || (c == '\n') || (c == '\t') || (c == ' '))
            {
                result = result.substring(0, result.length()-1);
            }
            else
            {
                break;
            }
        }
        return result;
    }
}
