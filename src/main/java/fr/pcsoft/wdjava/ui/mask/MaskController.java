package fr.pcsoft.wdjava.ui.mask;

import fr.pcsoft.wdjava.ui.champs.EditField;

abstract public interface MaskController
{
	public int getMaxLength();

	public String formatText(EditField editText, String texte, int position, int keyCode,
			MaskController firstController);

	public int getCursorPosition();

	public void setValue(String value);

	public String formatTextWithFlags(EditField editText, String texte, int position,
			int keyCode, boolean avantSuppression, boolean enCopiant);

	public boolean isValid();

	public void clear();
}
