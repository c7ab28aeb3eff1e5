/*
 * Holds three style attributes behind integer-coded getProperty and setProperty: a ColorInfo under
 * code 4 and two CachedColor values under codes 2 and 3. Unknown codes fall through to StyleBase,
 * which logs them. clearStyle resets all three to null, and a subclass extends it by calling super
 * first.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.CachedColor;

public class StyleSettings extends StyleBase
{
  private ColorInfo colorInfo = null;

  private CachedColor backgroundData = null;
  protected CachedColor borderData = null;

  public StyleSettings()
  {
    colorInfo = null;
    backgroundData = null;
    borderData = null;
  }

  @Override
  public Object getProperty(int p_nType)
  {
    switch (p_nType)
    {
      case 4:
        return colorInfo;
      case 2:
        return backgroundData;
      case 3:
        return borderData;
    }
    return super.getProperty(p_nType);
  }

  @Override
  public void setProperty(int p_nType, Object value)
  {
    switch (p_nType) {
      case 4:
        // Each cast throws ClassCastException for a value of another type; null is accepted and
        // empties the slot.
        colorInfo = (ColorInfo) value;
        break;
      case 2:
        backgroundData = (CachedColor) value;
        break;
      case 3:
        borderData = (CachedColor) value;
        break;
      default:
        super.setProperty(p_nType, value);
    }
  }

  public void clearStyle()
  {
		colorInfo=null;
		borderData=null;
    backgroundData=null;
  }
}
