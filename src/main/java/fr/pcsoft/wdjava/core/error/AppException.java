/*
 * Base checked exception for this error package: it holds a message and an optional detail text,
 * and returns neutral defaults (zero, false, empty string or null) for code, severity, source,
 * hint and the other properties, which subclasses override as needed.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract class AppException extends Exception
{
    private String detail;

    public AppException(String message)
    {
        // A null message becomes an empty string, so this constructor never leaves getMessage
        // null.
        super(message == null ? "" : message);
        this.detail = null;
    }

    public AppException(String message, String detail)
    {
        // Unlike the one-argument constructor, a null message is passed on unchanged.
        super(message);
        this.detail = null;
        this.detail = detail;
    }

    /**
     * Each getter below returns a fixed default; CodedException, for example, overrides only
     * getCode.
     */
    public double getAmount()
    {
        return 0.0D;
    }

    public boolean isRetryable()
    {
        return false;
    }

    public int getCode()
    {
        return 0;
    }

    public String getSource()
    {
        return "";
    }

    public boolean isWarning()
    {
        return false;
    }

    public WDObjet getWDObject()
    {
        return null;
    }

    public int getSeverity()
    {
        return 0;
    }

    public String getDetail()
    {
        // A null detail is reported as an empty string.
        return detail != null ? detail : "";
    }

    public String getHint()
    {
        return "";
    }

    public long getDuration()
    {
        return 0L;
    }
}
