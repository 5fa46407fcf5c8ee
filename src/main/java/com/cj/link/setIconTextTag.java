/*
 * Supplies the link text for the nearest enclosing IconLinkTag from this tag's trimmed body. That
 * text takes precedence over the parent's own body and href. It is handed over in doEndTag, before
 * the parent renders, and a missing parent raises a JspException.
 */
package com.cj.link;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class setIconTextTag extends BodyTagSupport
{
    private String sBody = null;
    

    public int doAfterBody() throws JspException
    {
        BodyContent bodyContent = getBodyContent();

        if (bodyContent == null)
        {
            sBody = "";
        }
        else
        {
            sBody = bodyContent.getString();
            sBody = sBody.trim();
            bodyContent.clearBody();
        }
        return SKIP_BODY;
    }


    public int doEndTag() throws JspException
    {
        IconLinkTag parent = (IconLinkTag)findAncestorWithClass(this, IconLinkTag.class);

        if (parent == null)
        {
            throw new JspException("setText: could not find an ancestor link");
        }
        
        // An empty tag leaves sBody null and does not call setText.
        if (sBody != null)
        {
            parent.setText(sBody);
        }
        dropData();
        
        return EVAL_PAGE;
    }

    
    public void release()
    {
        dropData();
    }
    
    
    private void dropData()
    {
        sBody = null;
    }
}
