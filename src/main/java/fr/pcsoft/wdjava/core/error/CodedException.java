/*
 * Exception whose getCode returns a stored code; the field is private and only the constructors
 * set it, to zero, so getCode always returns zero.
 */
package fr.pcsoft.wdjava.core.error;

public final class CodedException extends AppException
{
    private int code;

    public CodedException()
    {
        super("");
        code = 0;
    }

    public CodedException(String s)
    {
        super(s);
        code = 0;
    }

    @Override
    public final int getCode()
    {
        return code;
    }
}
