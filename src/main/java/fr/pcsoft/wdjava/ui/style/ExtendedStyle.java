/*
 * Adds a nullable Integer under property code 10 to the style settings, answering get, set and
 * clear for that code itself and passing every other code up to StyleSettings.
 */
package fr.pcsoft.wdjava.ui.style;

public final class ExtendedStyle extends StyleSettings
{
  private Integer sizeValue = null;

  @Override
  public final Object getProperty(int p_nType)
  {
    switch(p_nType)
    {
      case 10:
        return sizeValue;
    }
    return super.getProperty(p_nType);
  }

  @Override
  public final void setProperty(int p_nType,Object value)
  {
    switch(p_nType)
    {
      case 10:
        sizeValue = (Integer) value;
        break;
      default:
      super.setProperty(p_nType, value);
    }
  }

  @Override
  public final void clearStyle()
  {
    super.clearStyle();
    sizeValue = null;
  }
}
