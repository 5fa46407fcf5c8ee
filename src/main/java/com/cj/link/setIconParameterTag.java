/*
 * Sets one query parameter on the nearest enclosing IconLinkTag, using the name attribute and the
 * trimmed body as the value. This tag's doEndTag runs before the parent's, so the parameter is
 * stored before the parent builds its href. With no enclosing link, the tag throws a JspException.
 */
package com.cj.link;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class setIconParameterTag extends BodyTagSupport
{
    private String sBody = null;
    private String name = null;
    
    
    public void setName(String s)
    {
        name = s;
    }
    
    
    public String getName()
    {
        return name;
    }
    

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
            throw new JspException("setParameter: could not find an ancestor link");
        }
        
        // An empty tag leaves sBody null, so no parameter is set; an empty body still sets an
        // empty value.
        if (sBody != null)
        {
            parent.setParameter(name, sBody);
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
        name = null;
    }
}
